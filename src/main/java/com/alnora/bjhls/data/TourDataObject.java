/*
 * Holds the fields that every city, scene and spot shares and answers the ITourData calls from
 * them, leaving getTourDataType to each subclass. DataLoad sets the package-private fields
 * directly.
 */
package com.alnora.bjhls.data;

import com.alnora.bjhls.service.GeoCoordinate;

import java.io.File;

/**
 * 城市, 景区, 景点共有的字段, 由 DataLoad 从 index.xml 读入
 */
public abstract class TourDataObject implements ITourData {

	int id;
	/**
	 * String fields start empty rather than null.
	 */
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
	/**
	 * -1 in both means no parent; DataLoad.loadChildren sets them on children.
	 */
	int parentType = -1;
	int parentId = -1;
	private GeoCoordinate mGeoCoordinate = null;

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
		// True only when a path is set and a regular file exists there at call time, so deleting
		// the audio changes the answer; isPlay and isTrueAudio return this same value.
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
		// Converted from latitude and longitude on the first call, tagged with this object and
		// cached, so later calls return the same GeoCoordinate.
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
