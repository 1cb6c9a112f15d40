package com.alnora.bjhls.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.alnora.bjhls.R;

/**
 * 状态栏着色
 */
public class StatusBarTint {

	/** the status bar in the app's colour */
	public static void tintActivity(Activity activity) {
		activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.color_index_bg));
	}

	/** the page drawn under a transparent status bar */
	public static void fullTintActivity(Activity activity) {
		activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
		activity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}
}
