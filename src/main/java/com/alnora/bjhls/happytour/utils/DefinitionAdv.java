package com.alnora.bjhls.happytour.utils;

import com.alnora.bjhls.MyApp;

public class DefinitionAdv {

	// root of the tour data server; runs and tests point it at this machine
	public static String SERVER_ROOT = "http://www.tourdata.example";

	// the app's iFlytek id is not part of this source
	public static final String XunFeiAppId = "";

	// the map pages, shipped in the app's assets under getResourcefolder()
	public static final String SUMMERPALACE_SPOT_WEBWELLFILL = "map/spotmap.html";
	public static final String SUMMERPALACE_SPOT_WEBOFFLINE = "map/spotmap.html?offline=1";

	// the size of a picture in the spot lists, set by the list screens
	public static int spotshowimgwidth = 0;
	public static int spotshowimgHeight = 0;

	private static String root = "";
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	public static void setRoot(String strRoot) {
		root = strRoot;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static void setScreen(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public static String getResourcefolder() {
		return "android_asset/";
	}

	/** the folder of the tour pictures */
	public static String getImagePath() {
		return MyApp.getInstance().getStorageAudioTourPathString() + "/image/";
	}

	private static String speakHead = "";

	/** the words spoken before the next speech text */
	public static void setSpeakHead(String head) {
		speakHead = head;
	}

	/** the audio played when the speech engine fails */
	public static String getTtsErrorAudioPath() {
		return MyApp.getInstance().getStorageAudioTourPathString() + "/audio/ttserror.mp3";
	}

	/** a picture on the server by its md5, in size 1 big, 2 mid or 3 small */
	public static String getImageDownloadUrl(String md5, int size) {
		return SERVER_ROOT + "/tour/image?size=" + size + "&md5=" + md5;
	}
}
