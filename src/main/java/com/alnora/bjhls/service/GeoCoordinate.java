/*
 * An unchangeable latitude and longitude, with a changeable tag that links the point to the object
 * it belongs to.
 */
package com.alnora.bjhls.service;

/**
 * 坐标, tag 为坐标所属的数据对象
 */
public class GeoCoordinate {

	private final double latitude;
	private final double longitude;
	private Object tag;

	private GeoCoordinate(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Stores the values exactly as given.
	 */
	public static GeoCoordinate autoConvertCoord(double latitude, double longitude) {
		return new GeoCoordinate(latitude, longitude);
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
