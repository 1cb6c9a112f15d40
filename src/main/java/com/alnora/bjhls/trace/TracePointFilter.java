package com.alnora.bjhls.trace;

import com.alnora.bjhls.data.ITourData;
import com.alnora.bjhls.service.GlobalParam;

/**
 * 播报前的方位词
 */
public class TracePointFilter {

	private final static String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

	/** 自动播报时: 景点在游客的哪个方向, 多远; 手动播报或没有位置时为空 */
	public static String getDirection(ITourData data, boolean bIsAutoPlay) {
		GlobalParam param = GlobalParam.getInstance();
		if (!bIsAutoPlay || (param.getLastLat() == 0 && param.getLastLng() == 0)) {
			return "";
		}
		double lat1 = Math.toRadians(param.getLastLat());
		double lat2 = Math.toRadians(data.getTourLat());
		double dLng = Math.toRadians(data.getTourLng() - param.getLastLng());
		double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
				Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		long meters = Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
		String direction = DIRECTIONS[(int) Math.round((bearing + 360) % 360 / 45) % 8];
		return "在您的" + direction + "方向约" + meters + "米，是" + data.getTourName();
	}

	/** 进入景区时的提示 */
	public static String getInfoEnterScene(ITourData data) {
		return "欢迎来到" + data.getTourName() + "，自动导游已为您开启";
	}
}
