package com.alnora.bjhls.happytour.utils;

public class DefinitionAdv {

	// root of the tour data server; runs and tests point it at this machine
	public static String SERVER_ROOT = "http://www.tourdata.example";

	// the app's iFlytek id is not part of this source
	public static final String XunFeiAppId = "";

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
}
