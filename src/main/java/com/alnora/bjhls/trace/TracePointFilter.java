/*
 * Builds spoken phrases used around an announcement: where a spot lies relative to the user, and a
 * welcome on entering a scene.
 */
package com.alnora.bjhls.trace;

import android.location.Location;

import com.alnora.bjhls.data.ITourData;
import com.alnora.bjhls.service.GlobalParam;

/**
 * 播报前的方位词
 */
public class TracePointFilter {

	/**
	 * Eight compass points, clockwise from north, 45 degrees apart.
	 */
	private final static String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

	/** 自动播报时: 景点在游客的哪个方向, 多远; 手动播报或没有位置时为空 */
	public static String getDirection(ITourData data, boolean bIsAutoPlay) {
		GlobalParam param = GlobalParam.getInstance();
		// A location of exactly 0,0 counts as unknown.
		if (!bIsAutoPlay || (param.getLastLat() == 0 && param.getLastLng() == 0)) {
			return "";
		}
		float[] result = new float[2];
		Location.distanceBetween(param.getLastLat(), param.getLastLng(), data.getTourLat(), data.getTourLng(), result);
		long meters = Math.round(result[0]);
		double bearing = result[1];
		// The bearing is mapped to 0..360, divided by 45 and rounded to the nearest point, and % 8
		// folds 360 back to north. Example: -100 becomes 260, then 5.78, giving 6 (西); 350 gives
		// 7.78, then 8, folding to 0 (北).
		String direction = DIRECTIONS[(int) Math.round((bearing + 360) % 360 / 45) % 8];
		return "在您的" + direction + "方向约" + meters + "米，是" + data.getTourName();
	}

	/** 进入景区时的提示 */
	public static String getInfoEnterScene(ITourData data) {
		return "欢迎来到" + data.getTourName() + "，自动导游已为您开启";
	}
}
