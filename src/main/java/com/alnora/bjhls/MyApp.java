package com.alnora.bjhls;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyApp extends Application {

	private static MyApp instance;

	public static MyApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/** 0 no network, 1 wifi, 2 mobile data */
	public static int checkNetworkStatus() {
		ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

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

	public static String getTimeShort() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	/** appends a line to the file in AudioTour/log */
	public static void saveLog(String msg, String fileName) {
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
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
}
