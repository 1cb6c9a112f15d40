/*
 * Gathers app-wide state: the saved play list shared with MyApp, the auto-play lock, settings in
 * the "guide_setting" preferences, the last device location and lookups into MyApp's tour data.
 * Instance methods work on the list held by the current instance, and getInstance replaces that
 * instance whenever MyApp's list object changes. Static methods read preferences or location
 * directly. SaveObjectData writes the list out so the next start can read it back.
 */
package com.alnora.bjhls.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.data.CityObject;
import com.alnora.bjhls.data.ITourData;
import com.alnora.bjhls.data.SceneObject;
import com.alnora.bjhls.data.SpotPlace;
import com.alnora.bjhls.rangeaudio.PointTag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GlobalParam {

	private static GlobalParam instance;

	/** 播报锁: 0 空闲, 1 播报中, 2 暂停, 4 锁定 (日志中称 AutoPlayLock) */
	public static final AutoPlayLock playLock = new AutoPlayLock();

	/**
	 * The state is read and written under the object's lock, so threads see each other's changes;
	 * any int is accepted.
	 */
	public static class AutoPlayLock {
		private int state = 0;

		public synchronized int getState() {
			return state;
		}

		public synchronized void setState(int state) {
			this.state = state;
		}
	}

	/** the play list: the same list as MyApp.pointTagList */
	public ArrayList<PointTag> pointTagList = MyApp.getInstance().pointTagList;

	public static GlobalParam getInstance() {
		// Rebuilds the instance after MyApp replaces its list, so instance methods never work on
		// the old list.
		if (instance == null || instance.pointTagList != MyApp.getInstance().pointTagList) {
			instance = new GlobalParam();
		}
		return instance;
	}

	public ArrayList<PointTag> getPointTagList() {
		return pointTagList;
	}

	public PointTag getPointTag(int id) {
		// A linear scan that returns the first entry with the id, or null.
		for (PointTag tag : pointTagList) {
			if (tag.getTagId() == id) {
				return tag;
			}
		}
		return null;
	}

	public void removeForId(int id) {
		// An unknown id gives null here, and the list is written out anyway.
		pointTagList.remove(getPointTag(id));
		SaveObjectData();
	}

	/** keeps the play list for the next start */
	public void SaveObjectData() {
		// try-with-resources closes the stream even if writing fails, and each save overwrites the
		// file in the app's private files directory. Errors are only printed, so callers cannot
		// tell that a save failed.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
				new File(MyApp.getInstance().getFilesDir(), POINT_TAG_FILE)))) {
			out.writeObject(pointTagList);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static final String POINT_TAG_FILE = "pointtags.dat";

	/** 1 for the English edition (the device language is English), else 0 */
	public static int getAppVersionCode() {
		// Only the language is checked: en-GB gives 1, zh-CN gives 0.
		return Locale.getDefault().getLanguage().equals("en") ? 1 : 0;
	}

	/** walking inside a scene: the last position lies within a scene's radius */
	public static boolean isWalkMode() {
		GlobalParam param = getInstance();
		float[] result = new float[1];
		for (SceneObject scene : MyApp.getInstance().sceneList) {
			// Writes the distance in metres into result[0].
			Location.distanceBetween(param.getLastLat(), param.getLastLng(), scene.getLatitude(), scene.getLongitude(), result);
			// A position of exactly 0,0 means no fix (see getLastLat) and never counts, even
			// inside a scene's radius.
			if (result[0] <= scene.getTourRadius() && (param.getLastLat() != 0 || param.getLastLng() != 0)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Read on each call. The setters use apply, which saves in the background.
	 */
	private static SharedPreferences settings() {
		return MyApp.getInstance().getSharedPreferences("guide_setting", Context.MODE_PRIVATE);
	}

	public static boolean getShowCommodSpot() {
		// Both spot-type flags and auto play default to true; recording footprints defaults to
		// false.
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

	/** the map page's spot-type selection */
	public static String getSpotTypeJson() {
		// Keys are the two SpotPlace type constants and values are the stored flags, e.g.
		// commodities shown and periphery hidden give true then false.
		return "{\"" + SpotPlace.TYPE_COMMOD + "\":" + getShowCommodSpot() + ",\""
				+ SpotPlace.TYPE_PERIPHERY + "\":" + getShowPeripherySpot() + "}";
	}

	/** every spot loaded; the spinner's choice lists them all */
	public ArrayList<SpotPlace> getSpotPlaces(int spinnerindex) {
		ArrayList<SpotPlace> spots = new ArrayList<SpotPlace>();
		// Follows the map's iteration order and builds a new list on each call.
		for (ITourData data : MyApp.getInstance().tourDataMap.values()) {
			if (data instanceof SpotPlace) {
				spots.add((SpotPlace) data);
			}
		}
		return spots;
	}

	/** the spots of a city or scene, in its order */
	public List<SpotPlace> getSpotPlaces(int spinnerindex, int parentId) {
		List<SpotPlace> spots = new ArrayList<SpotPlace>();
		// An id missing from the map, or not a city or scene, gives an empty list.
		ITourData parent = MyApp.getInstance().tourDataMap.get(parentId);
		List<ITourData> children = parent instanceof CityObject ? ((CityObject) parent).getAllITourData()
				: parent instanceof SceneObject ? ((SceneObject) parent).getAllITourData() : new ArrayList<ITourData>();
		for (ITourData data : children) {
			if (data instanceof SpotPlace) {
				spots.add((SpotPlace) data);
			}
		}
		return spots;
	}

	public SpotPlace getSpotPlaceForId(int id) {
		ITourData data = MyApp.getInstance().tourDataMap.get(id);
		// Null both for a missing id and for an id that belongs to something other than a spot.
		return data instanceof SpotPlace ? (SpotPlace) data : null;
	}

	private Location lastLocation() {
		LocationManager lm = (LocationManager) MyApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			// Passing false also includes disabled providers; the fix with the latest time wins.
			for (String provider : lm.getProviders(false)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return best;
	}

	/**
	 * Each getter queries the providers again, so calls in a row may read different fixes. With no
	 * fix, 0 is returned.
	 */
	public double getLastLat() {
		Location location = lastLocation();
		return location == null ? 0 : location.getLatitude();
	}

	public double getLastLng() {
		Location location = lastLocation();
		return location == null ? 0 : location.getLongitude();
	}

	public double getLastAccuracy() {
		Location location = lastLocation();
		return location == null ? 0 : location.getAccuracy();
	}

	/** a screen of the tour data was shown: 11 a list, 12 a spot's detail */
	public static void tourDataUpdate(int code) {
		// Appends a line with the short time to tourdata.log.
		MyApp.saveLog(MyApp.getTimeShort() + " tourDataUpdate " + code, "tourdata.log");
	}
}
