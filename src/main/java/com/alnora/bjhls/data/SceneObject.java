/*
 * A scene with its extra texts, picture names and two child lists, sub-scenes and spots, which
 * DataLoad fills in spot.xml order; its type code is 2.
 */
package com.alnora.bjhls.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 景区, 由 DataLoad 从 AudioTour/s/<id>/ 读入; 子景区在前, 景点在后
 */
public class SceneObject extends TourDataObject {

	String sceneAudioPath = "";
	String note = "";
	String ticket = "";
	String tips = "";
	String sceneTts = "";
	List<String> images = new ArrayList<>();
	List<SceneObject> subSceneList = new ArrayList<>();
	List<SpotPlace> spotList = new ArrayList<>();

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

	/**
	 * A new list with sub-scenes first, so sorting or cutting it leaves the scene's lists
	 * unchanged; getGoodTourData relies on this.
	 */
	public List<ITourData> getAllITourData() {
		List<ITourData> all = new ArrayList<ITourData>(subSceneList);
		all.addAll(spotList);
		return all;
	}

	/** the best rated sub-scenes and spots, at most count */
	public List<ITourData> getGoodTourData(int count) {
		List<ITourData> all = getAllITourData();
		// Sorts in descending order of score, and equal scores keep list order because the sort is
		// stable. With scores 3, 5, 4 and count 2 the result is 5, 4; a count above the size
		// returns them all.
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
		// Only direct spots are scanned; spots of sub-scenes are not included.
		for (SpotPlace spot : spotList) {
			if (spot.getTourType() == SpotPlace.TYPE_EXPLORE) {
				explore.add(spot);
			}
		}
		return explore;
	}

	@Override
	public int getTourDataType() {
		return 2;
	}
}
