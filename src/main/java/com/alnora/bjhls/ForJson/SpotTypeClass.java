/*
 * Holds, as one shared JSONObject, the spot-type selection from GlobalParam.getSpotTypeJson,
 * parsed on the first getInstance; text that fails to parse yields an empty object.
 */
package com.alnora.bjhls.ForJson;

import com.alnora.bjhls.service.GlobalParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图上显示的景点类型 (由设置决定)
 */
public class SpotTypeClass {

	private static SpotTypeClass instance;
	private JSONObject selectedTypes;

	private SpotTypeClass() {
		try {
			selectedTypes = new JSONObject(GlobalParam.getSpotTypeJson());
		} catch (JSONException e) {
			selectedTypes = new JSONObject();
		}
	}

	/**
	 * Synchronized so that two threads calling it first at once still create a single instance.
	 */
	public static synchronized SpotTypeClass getInstance() {
		if (instance == null) {
			instance = new SpotTypeClass();
		}
		return instance;
	}
}
