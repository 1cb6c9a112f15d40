/*
 * Tells whether a home-screen app is in front.
 */
package com.alnora.bjhls.floatwindow;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alnora.bjhls.MyApp;

import java.util.List;

public class FloatWindowService {

	/** whether the home screen is in front */
	public static boolean isHome() {
		Context context = MyApp.getInstance();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for the single most recent task; no task information counts as not home.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return false;
		}
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// Every activity that answers the home intent is checked, so any installed launcher counts
		// when its package owns the top activity.
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY)) {
			if (info.activityInfo.packageName.equals(tasks.get(0).topActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
