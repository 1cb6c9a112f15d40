/*
 * A serializable play-list entry. It holds a fixed id, name and audio path, plus playback fields
 * that are saved with the list: the resume fraction, a manual flag and a summed timer.
 */
package com.alnora.bjhls.rangeaudio;

import java.io.Serializable;

/**
 * 播放列表中的一项 (一个景点的语音)
 */
public class PointTag implements Serializable {

	/**
	 * Fixed, so lists saved earlier still read back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The key that play-list lookups compare against.
	 */
	private final int tagId;
	private final String playName;
	private final String audioPath;
	/**
	 * Fraction 0..1 of the audio to resume from; 0 means the start.
	 */
	private float percentage = 0;
	private boolean playOff = false;
	/**
	 * Together with stopSumTimer, kept here only through the getters and setters; this class does
	 * no counting itself.
	 */
	private int playSumTimer = 0;
	private boolean stopSumTimer = false;
	/** 0 idle, 1 playing, 2 paused, 3 stopped */
	public int mState = 0;
	/** the audio's length in seconds, 0 until it is read */
	public int iDuration = 0;

	public PointTag(int tagId, String playName, String audioPath) {
		this.tagId = tagId;
		this.playName = playName;
		this.audioPath = audioPath;
	}

	public int getTagId() {
		return tagId;
	}

	public String getPlayName() {
		return playName;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public float getPercentage() {
		return percentage;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	/** the user has played or paused it by hand */
	public void setPlayOff(boolean playOff) {
		this.playOff = playOff;
	}

	public int getPlaySumTimer() {
		return playSumTimer;
	}

	public void setPlaySumTimer(int playSumTimer) {
		this.playSumTimer = playSumTimer;
	}

	public boolean isStopSumTimer() {
		return stopSumTimer;
	}

	public void setStopSumTimer(boolean stopSumTimer) {
		this.stopSumTimer = stopSumTimer;
	}
}
