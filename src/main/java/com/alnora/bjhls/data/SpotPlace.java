package com.alnora.bjhls.data;

import com.alnora.bjhls.service.GeoCoordinate;
import com.alnora.bjhls.total.common.JsonTextProcess;

import java.io.File;

/**
 * 景点, 由 DataLoad 从 AudioTour/p/<id>/ 读入
 */
public class SpotPlace implements ITourData {

	/** 景点类型: 景点, 服务设施, 周边, 探索点 */
	public final static int TYPE_SPOT = 0;
	public final static int TYPE_COMMOD = 1;
	public final static int TYPE_PERIPHERY = 2;
	public final static int TYPE_EXPLORE = 3;

	int id;
	String name = "";
	int type = TYPE_SPOT;
	double latitude;
	double longitude;
	double score;
	double radius;
	String thumbPath = "";
	String audioPath = "";
	String iconPath = "";
	String brief = "";
	String ttsBrief = "";
	int parentType = -1;
	int parentId = -1;
	private GeoCoordinate mGeoCoordinate = null;

	public String getName() {
		return name;
	}

	public String getBrief() {
		return brief;
	}

	/** the spot's data folder AudioTour/p/<id> is named by its id */
	public int getFoldername() {
		return id;
	}

	public String getSpotAudioPath() {
		return audioPath;
	}

	public String getSpotIconPath() {
		return iconPath;
	}

	/** one spot for the map page */
	public String getJson() {
		return "{\"id\":" + id + ",\"name\":\"" + JsonTextProcess.specialCharFilter(name)
				+ "\",\"type\":" + type + ",\"lat\":" + latitude + ",\"lng\":" + longitude
				+ ",\"brief\":\"" + JsonTextProcess.specialCharFilter(brief) + "\"}";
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
		return 3;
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
