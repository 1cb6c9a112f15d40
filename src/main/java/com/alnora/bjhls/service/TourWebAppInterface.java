/*
 * Holds a static play-start fraction for the tour map page, read through getPercentage; it starts
 * at 0.
 */
package com.alnora.bjhls.service;

/**
 * 导游地图页面的接口 (导游地图本身不在本程序中): 页面要求的播放起点
 */
public class TourWebAppInterface {

	private static float percentage = 0;

	public static float getPercentage() {
		return percentage;
	}
}
