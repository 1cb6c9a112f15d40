package com.alnora.bjhls;

public class ApkXFInstaller {

	/** the speech play mode kept in PreferencesUtils */
	public static final String PlayModeKey = "PlayMode";
}
