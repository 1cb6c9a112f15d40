/*
 * Common read view of a city, scene or spot, which TourDataObject implements; getTourDataType
 * tells the kind as 0, 2 or 3.
 */
package com.alnora.bjhls.data;

import com.alnora.bjhls.service.GeoCoordinate;

/**
 * 城市, 景区, 景点的共同数据
 */
public interface ITourData {
	boolean isPlay();

	int getId();

	int getTourId();

	String getTourName();

	String getThumbPath();

	String getThumbName();

	double getTourScore();

	int getTourType();

	boolean isAudio();

	String getAudioPath();

	String getTtsBrief();

	int getMinZoom();

	int getMaxZoom();

	int getLabelZoom();

	int getToSelfDistance();

	double getTourRadius();

	void setTourRadius(double radiuse);

	int getParentType();

	/**
	 * -1 for an item loaded on its own rather than as a child of a city or scene.
	 */
	int getParentId();

	GeoCoordinate getGeoCoordinate();

	boolean isTrueAudio();

	int getTourDataType();

	double getTourLat();

	double getTourLng();

	String getLabelPath();

	String getIconPath();

	String getSelectIconPath();
}
