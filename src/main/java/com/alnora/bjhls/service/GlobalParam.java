package com.alnora.bjhls.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnora.bjhls.MyApp;

public class GlobalParam {

	private static GlobalParam instance;

	public static GlobalParam getInstance() {
		if (instance == null) {
			instance = new GlobalParam();
		}
		return instance;
	}

	private static SharedPreferences settings() {
		return MyApp.getInstance().getSharedPreferences("guide_setting", Context.MODE_PRIVATE);
	}

	public static boolean getShowCommodSpot() {
		return settings().getBoolean("show_commod_spot", true);
	}

	public static void setShowCommodSpot(boolean show) {
		settings().edit().putBoolean("show_commod_spot", show).apply();
	}

	public static boolean getShowPeripherySpot() {
		return settings().getBoolean("show_periphery_spot", true);
	}

	public static void setShowPeripherySpot(boolean show) {
		settings().edit().putBoolean("show_periphery_spot", show).apply();
	}

	public static boolean getAppAutoPlay() {
		return settings().getBoolean("app_auto_play", true);
	}

	public static void setAppAutoPlay(boolean autoPlay) {
		settings().edit().putBoolean("app_auto_play", autoPlay).apply();
	}

	public boolean isScenicAreaRecordFoots() {
		return settings().getBoolean("record_foots", false);
	}

	public void setScenicAreaRecordFoots(boolean record) {
		settings().edit().putBoolean("record_foots", record).apply();
	}
}
