package com.alnora.bjhls.data;

import com.alnora.bjhls.service.GeoCoordinate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市, 由 DataLoad 从 AudioTour/c/<id>/ 读入; 景区在前, 景点在后
 */
public class CityObject implements ITourData {

	int id;
	String name = "";
	int type;
	double latitude;
	double longitude;
	double score;
	double radius;
	String thumbPath = "";
	String audioPath = "";
	String iconPath = "";
	String ttsBrief = "";
	public List<SceneObject> sceneList = new ArrayList<>();
	List<SpotPlace> spotList = new ArrayList<>();
	int parentType = -1;
	int parentId = -1;
	private GeoCoordinate mGeoCoordinate = null;

	public List<ITourData> getAllITourData() {
		List<ITourData> all = new ArrayList<ITourData>(sceneList);
		all.addAll(spotList);
		return all;
	}

	@Override
	public boolean isPlay() {
		return isAudio();
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public int getTourId() {
		return id;
	}

	@Override
	public String getTourName() {
		return name;
	}

	@Override
	public String getThumbPath() {
		return thumbPath;
	}

	@Override
	public String getThumbName() {
		return new File(thumbPath).getName();
	}

	@Override
	public double getTourScore() {
		return score;
	}

	@Override
	public int getTourType() {
		return type;
	}

	@Override
	public boolean isAudio() {
		return audioPath.length() > 0 && new File(audioPath).isFile();
	}

	@Override
	public String getAudioPath() {
		return audioPath;
	}

	@Override
	public String getTtsBrief() {
		return ttsBrief;
	}

	@Override
	public int getMinZoom() {
		return 0;
	}

	@Override
	public int getMaxZoom() {
		return 0;
	}

	@Override
	public int getLabelZoom() {
		return 0;
	}

	@Override
	public int getToSelfDistance() {
		return 0;
	}

	@Override
	public double getTourRadius() {
		return radius;
	}

	@Override
	public void setTourRadius(double radiuse) {
		radius = radiuse;
	}

	@Override
	public int getParentType() {
		return parentType;
	}

	@Override
	public int getParentId() {
		return parentId;
	}

	@Override
	public GeoCoordinate getGeoCoordinate() {
		if (mGeoCoordinate == null) {
			mGeoCoordinate = GeoCoordinate.autoConvertCoord(latitude, longitude);
			mGeoCoordinate.setTag(this);
		}
		return mGeoCoordinate;
	}

	@Override
	public boolean isTrueAudio() {
		return isAudio();
	}

	@Override
	public int getTourDataType() {
		return 0;
	}

	@Override
	public double getTourLat() {
		return latitude;
	}

	@Override
	public double getTourLng() {
		return longitude;
	}

	@Override
	public String getLabelPath() {
		return "";
	}

	@Override
	public String getIconPath() {
		return iconPath;
	}

	@Override
	public String getSelectIconPath() {
		return iconPath;
	}
}
