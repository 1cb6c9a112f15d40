package com.alnora.bjhls.data;

import com.alnora.bjhls.service.GeoCoordinate;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 景区, 由 DataLoad 从 AudioTour/s/<id>/ 读入; 子景区在前, 景点在后
 */
public class SceneObject implements ITourData {

	int id;
	String name = "";
	int type;
	double latitude;
	double longitude;
	double score;
	double radius;
	String thumbPath = "";
	String audioPath = "";
	String sceneAudioPath = "";
	String iconPath = "";
	String note = "";
	String ticket = "";
	String tips = "";
	String sceneTts = "";
	String ttsBrief = "";
	List<String> images = new ArrayList<>();
	List<SceneObject> subSceneList = new ArrayList<>();
	List<SpotPlace> spotList = new ArrayList<>();
	int parentType = -1;
	int parentId = -1;
	private GeoCoordinate mGeoCoordinate = null;

	public int getScene_id() {
		return id;
	}

	public String getScene_name() {
		return name;
	}

	public String getScene_note() {
		return note;
	}

	public String getScene_ticket() {
		return ticket;
	}

	public String getScene_tips() {
		return tips;
	}

	/** 景区内的导游词 */
	public String getScene_tts() {
		return sceneTts;
	}

	public int getScene_type() {
		return type;
	}

	/** 景区内的导游语音 */
	public String getAudioPath_Scene() {
		return sceneAudioPath;
	}

	/** picture names in DefinitionAdv.getImagePath() */
	public List<String> getImages() {
		return images;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public List<SceneObject> getSubSceneList() {
		return subSceneList;
	}

	public List<ITourData> getAllITourData() {
		List<ITourData> all = new ArrayList<ITourData>(subSceneList);
		all.addAll(spotList);
		return all;
	}

	/** the best rated sub-scenes and spots, at most count */
	public List<ITourData> getGoodTourData(int count) {
		List<ITourData> all = getAllITourData();
		Collections.sort(all, new Comparator<ITourData>() {
			@Override
			public int compare(ITourData a, ITourData b) {
				return Double.compare(b.getTourScore(), a.getTourScore());
			}
		});
		return all.subList(0, Math.min(count, all.size()));
	}

	public List<SpotPlace> getAllExploreSpotList() {
		List<SpotPlace> explore = new ArrayList<>();
		for (SpotPlace spot : spotList) {
			if (spot.getTourType() == SpotPlace.TYPE_EXPLORE) {
				explore.add(spot);
			}
		}
		return explore;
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
		return 2;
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
