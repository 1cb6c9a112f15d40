/*
 * Stand-in for iFlytek's com.iflytek.cloud.SpeechUtility (the speech SDK is not served by
 * any registry here): it keeps the one utility the app creates and tells whether the
 * offline speech service app is installed on the device.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.content.pm.PackageManager;

public class SpeechUtility {

    /** package of the offline speech service app */
    public static final String SERVICE_PACKAGE = "com.iflytek.speechcloud";

    private static SpeechUtility utility;

    private final Context context;

    private SpeechUtility(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(context);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public boolean checkServiceInstalled() {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
