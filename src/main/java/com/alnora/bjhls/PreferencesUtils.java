/*
 * Reads and writes ints in the default shared preferences; a missing key reads as 0, and putInt
 * saves through apply.
 */
package com.alnora.bjhls;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesUtils {

	public static int getInt(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}

	public static void putInt(String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).edit().putInt(key, value).apply();
	}
}
