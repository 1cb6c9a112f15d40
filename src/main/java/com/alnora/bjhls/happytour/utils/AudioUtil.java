package com.alnora.bjhls.happytour.utils;

import android.media.MediaPlayer;

public class AudioUtil {

	/** seconds as mm:ss */
	public static String getDurationFormat(int seconds) {
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/** the length of an audio file in seconds, 0 when it cannot be read */
	public static int getAudioDuration(String path) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			return player.getDuration() / 1000;
		} catch (Exception e) {
			return 0;
		} finally {
			player.release();
		}
	}
}
