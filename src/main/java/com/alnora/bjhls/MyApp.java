/*
 * Application object that loads every city, scene and spot from the AudioTour folders into one
 * id-keyed map at start and keeps the saved play list, both reached through the static instance.
 * getInstance returns null until onCreate has run. The class also finds the play-list item now
 * playing, reports the network state, appends log lines under AudioTour/log, stores download
 * history in the app's files folder and restarts the app.
 */
package com.alnora.bjhls;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ImageView;

import com.alnora.bjhls.data.CityObject;
import com.alnora.bjhls.data.DataLoad;
import com.alnora.bjhls.data.ITourData;
import com.alnora.bjhls.data.SceneObject;
import com.alnora.bjhls.downloadPack.DownloadHistoryObject;
import com.alnora.bjhls.happytour.utils.RingPlayer;
import com.alnora.bjhls.rangeaudio.PointTag;
import com.alnora.bjhls.service.GeoCoordinate;
import com.alnora.bjhls.total.imagedownloader.ImageDownloaderAsyncTask;
import com.alnora.bjhls.total.imagedownloader.ImageDownloaderClass;
import com.alnora.bjhls.total.imagedownloader.OnImageDownloadedReturn;
import com.alnora.bjhls.total.model.DownloadDataPackageObject;
import com.alnora.bjhls.service.GlobalParam;
import com.alnora.bjhls.tts.TtsServcie;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyApp extends Application {

	/**
	 * Set in onCreate; static helpers such as checkNetworkStatus and saveLog dereference it, so
	 * they rely on onCreate having run.
	 */
	private static MyApp instance;

	/**
	 * Every scene reached while loading, in load order; loadTourData clears and refills it.
	 */
	public List<SceneObject> sceneList = new ArrayList<SceneObject>();
	/** the play list, kept by GlobalParam.SaveObjectData */
	public ArrayList<PointTag> pointTagList = new ArrayList<PointTag>();
	public boolean mStopUiUpdate = true;
	private TtsServcie ttsServcie;
	/** every city, scene and spot loaded, by id */
	public final Map<Integer, ITourData> tourDataMap = new LinkedHashMap<Integer, ITourData>();

	public static MyApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set before loadTourData because DataLoad finds the AudioTour folder through
		// getInstance.
		instance = this;
		loadTourData();
		// Any failure to open or read the saved file leaves the play list empty, including a first
		// run with no file.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(
				new File(getFilesDir(), GlobalParam.POINT_TAG_FILE)))) {
			pointTagList.addAll((ArrayList<PointTag>) in.readObject());
		} catch (Exception e) {
			// no play list kept yet
		}
	}

	/** the play list's item now playing (by audio file or by speech), else its first */
	public int getPlayIndex() {
		ITourData speaking = getTtsServcie().getTourData();
		// An item matches when its audio path equals the ring player's current path or its tag id
		// equals the tour id of the data being spoken; the first match wins. With no match the
		// result is 0 for a non-empty list (nothing playing with 4 items gives 0) and -1 for an
		// empty one.
		for (int i = 0; i < pointTagList.size(); i++) {
			PointTag tag = pointTagList.get(i);
			if (tag.getAudioPath().equals(RingPlayer.getShareRingPlayer().currentPlayPath)
					|| (speaking != null && tag.getTagId() == speaking.getTourId())) {
				return i;
			}
		}
		return pointTagList.isEmpty() ? -1 : 0;
	}

	public PointTag getPlayPointTag() {
		int index = getPlayIndex();
		// -1 from getPlayIndex means an empty play list, which maps to null here.
		return index < 0 ? null : pointTagList.get(index);
	}

	/** the auto-play switch of the play window */
	public boolean getAutoPlayMarker() {
		// Reads the remind_radio flag of the ifremind preferences, which is true until something
		// stores false.
		return getSharedPreferences("ifremind", Context.MODE_PRIVATE).getBoolean("remind_radio", true);
	}

	public void stopAutoPlay() {
		// Clears the map's auto-play flag; stopSpeak is called only when the speech service is in
		// play mode 1.
		NewGuidMapActivity_SdkMapNew.bIsAutoPlay = false;
		if (getTtsServcie().getPlayMode() == 1) {
			getTtsServcie().stopSpeak();
		}
	}

	/** loads a mid-size picture from the server into the view */
	public void loadMidImage(int fileId, ImageView imageView, OnImageDownloadedReturn onImageDownloadedReturn) {
		new ImageDownloaderAsyncTask(fileId, imageView, ImageDownloaderClass.mid, onImageDownloadedReturn).execute();
	}

	public synchronized TtsServcie getTtsServcie() {
		// Created on the first call; synchronized so that concurrent first calls share one
		// TtsServcie.
		if (ttsServcie == null) {
			ttsServcie = new TtsServcie();
		}
		return ttsServcie;
	}

	/** loads the cities, scenes and spots that AudioTour holds */
	public void loadTourData() {
		// Both containers are cleared first, so calling this again, as SplashActivity does,
		// rebuilds them instead of adding to them.
		tourDataMap.clear();
		sceneList.clear();
		// Cities go first and bring their scenes and spots with them. A scene or spot folder is
		// then loaded on its own only if its id is not in the map yet. Ids of all three kinds
		// share one key space, so a scene whose id equals a loaded city's id is skipped.
		for (int id : DataLoad.ids("c")) {
			addTourData(DataLoad.loadCityObject(id));
		}
		for (int id : DataLoad.ids("s")) {
			if (!tourDataMap.containsKey(id)) {
				addTourData(DataLoad.loadSceneObject(id));
			}
		}
		for (int id : DataLoad.ids("p")) {
			if (!tourDataMap.containsKey(id)) {
				addTourData(DataLoad.loadSpotPlace(id));
			}
		}
	}

	private void addTourData(ITourData data) {
		if (data == null) {
			return;
		}
		// A later item with the same id replaces the earlier one in the map.
		tourDataMap.put(data.getTourId(), data);
		List<ITourData> children = new ArrayList<ITourData>();
		// Recurses depth first: each city's or scene's children are added right after it,
		// sub-scenes before spots, and a spot ends the recursion.
		if (data instanceof CityObject) {
			children = ((CityObject) data).getAllITourData();
		} else if (data instanceof SceneObject) {
			sceneList.add((SceneObject) data);
			children = ((SceneObject) data).getAllITourData();
		}
		for (ITourData child : children) {
			addTourData(child);
		}
	}

	/** type 0 city, 2 scene, 3 spot */
	public ITourData getTourData(int type, int id) {
		// Returns null both for an unknown id and for an item of another kind, e.g. getTourData(2,
		// 7) when item 7 is a spot.
		ITourData data = tourDataMap.get(id);
		return data != null && data.getTourDataType() == type ? data : null;
	}

	public static GeoCoordinate getSpotForTourId(int id) {
		ITourData data = instance.tourDataMap.get(id);
		return data == null ? null : data.getGeoCoordinate();
	}

	/** 0 no network, 1 wifi, 2 mobile data */
	public static int checkNetworkStatus() {
		// Only the active network counts: none or not connected gives 0, Wi-Fi gives 1 and any
		// other connected type gives 2.
		ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * getNetworkStatus, isNetworkConnected and checkNetWorkConnected all give the same answer:
	 * whether any connection is up.
	 */
	public boolean getNetworkStatus() {
		return checkNetworkStatus() != 0;
	}

	public boolean isNetworkConnected() {
		return getNetworkStatus();
	}

	public boolean checkNetWorkConnected() {
		return getNetworkStatus();
	}

	public String getStorageAudioTourPathString() {
		return Environment.getExternalStorageDirectory() + "/AudioTour";
	}

	public static final String DOWNLOAD_HISTORY_FILE = "downloadhistory.dat";

	/** records the files a downloaded package brought, kept in DOWNLOAD_HISTORY_FILE */
	public void addADownloadHistory(DownloadDataPackageObject downloadDataPackageObject, List<String> files) {
		// The whole history object is read, one item is added and the object is written back, so
		// each call rewrites the file. A missing or unreadable file starts a new history, and a
		// failed write is only printed.
		File file = new File(getFilesDir(), DOWNLOAD_HISTORY_FILE);
		DownloadHistoryObject history = new DownloadHistoryObject();
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			history = (DownloadHistoryObject) in.readObject();
		} catch (Exception e) {
			// no history yet
		}
		history.addItem(downloadDataPackageObject.getId(), files);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(history);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getTimeShort() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	/** appends a line to the file in AudioTour/log */
	public static void saveLog(String msg, String fileName) {
		// mkdirs creates AudioTour/log when needed, the writer opens in append mode, and each
		// message ends with CRLF.
		File folder = new File(instance.getStorageAudioTourPathString(), "log");
		folder.mkdirs();
		try (FileWriter writer = new FileWriter(new File(folder, fileName), true)) {
			writer.write(msg + "\r\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** appends a line stamped with the full date and time */
	public static void saveLogAbsolute(String msg, String fileName) {
		// Prefixes the full date and 24-hour time, where appendLogContext prefixes only the time
		// and always writes to context.log.
		saveLog(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + msg, fileName);
	}

	/** appends to the app's running log */
	public static void appendLogContext(String msg) {
		saveLog(getTimeShort() + " " + msg, "context.log");
	}

	public void clearAllNotify() {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	public void restartApp() {
		// The launch intent with the new-task and clear-task flags removes the app's current task
		// and starts the launch activity afresh.
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
}
