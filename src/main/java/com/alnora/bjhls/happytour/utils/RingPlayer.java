/*
 * Plays one audio file at a time through a single app-wide MediaPlayer and tells registered
 * listeners about its state. The path is chosen by setPlayFile or the three-argument
 * startPlayback. startPlayback(float) builds and prepares the player when none exists, then seeks
 * to a fraction of the file. Pause, stop, completion and error change mState and call back each
 * listener. The MediaPlayer exists only from a start until the next stop, completion or error,
 * which release it and set it to null.
 */
package com.alnora.bjhls.happytour.utils;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 导游语音播放器 (全局一个): 状态 0 空闲, 1 播放, 2 暂停
 */
public class RingPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public static final int IDLE_STATE = 0;
	public static final int PLAYING_STATE = 1;
	public static final int PLAYING_PAUSED_STATE = 2;

	/**
	 * Created on the first call to getShareRingPlayer; the synchronized getter keeps two threads
	 * from each making one.
	 */
	private static RingPlayer sharePlayer;

	public String currentPlayPath = "";
	private String playName = "";
	private int playMode = 0; // 0 手动, 1 自动
	private int mState = IDLE_STATE;
	private MediaPlayer mPlayer;
	private final List<OnStateChangedListener> listeners = new ArrayList<OnStateChangedListener>();

	public static synchronized RingPlayer getShareRingPlayer() {
		if (sharePlayer == null) {
			sharePlayer = new RingPlayer();
		}
		return sharePlayer;
	}

	public interface OnStateChangedListener {
		void onStateChanged(int state);

		void onError(int error);

		void onPauseEvent(String url, float percentage);

		void onOnlinePlayStop();

		void onStartOnlinePlay(String url);
	}

	public synchronized void addListener(OnStateChangedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(OnStateChangedListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Callbacks loop over this snapshot, so a listener that adds or removes listeners does not
	 * disturb the loop.
	 */
	private List<OnStateChangedListener> listeners() {
		return new ArrayList<OnStateChangedListener>(listeners);
	}

	public int state() {
		return mState;
	}

	public void setState(int state) {
		// Set before notifying, so listeners that call state() see the new value.
		mState = state;
		for (OnStateChangedListener listener : listeners()) {
			listener.onStateChanged(state);
		}
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	/** the file that startPlayback(float) plays */
	public void setPlayFile(String path) {
		// A different path releases the old player, so the next start builds one for the new file.
		// The same path keeps the player and its position.
		if (!path.equals(currentPlayPath)) {
			stopPlayback();
			currentPlayPath = path;
		}
	}

	/** 0..1 of the current file played */
	public float playProgress() {
		// Duration is not positive while unknown, and 0 is returned instead of dividing by it.
		// Example: 30000 ms into 120000 ms gives 0.25.
		if (mPlayer == null || mPlayer.getDuration() <= 0) {
			return 0;
		}
		return (float) mPlayer.getCurrentPosition() / mPlayer.getDuration();
	}

	/** the time played, mm:ss */
	public String getPlayProgress() {
		// Milliseconds become whole seconds, e.g. 75400 ms gives 75.
		return AudioUtil.getDurationFormat(mPlayer == null ? 0 : mPlayer.getCurrentPosition() / 1000);
	}

	public void startPlayback(String path, String name, float percentage) {
		setPlayFile(path);
		playName = name;
		startPlayback(percentage);
	}

	/** plays the current file from a fraction of it */
	public void startPlayback(float percentage) {
		try {
			// A player that is kept, for example after a pause on the same path, is only seeked
			// and restarted.
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
				mPlayer.setOnCompletionListener(this);
				mPlayer.setOnErrorListener(this);
				mPlayer.setDataSource(currentPlayPath);
				mPlayer.prepare();
			}
			// Example: 0.5 of a 200000 ms file seeks to 100000 ms; 0 starts at the beginning.
			mPlayer.seekTo((int) (mPlayer.getDuration() * percentage));
			mPlayer.start();
			setState(PLAYING_STATE);
		} catch (Exception e) {
			e.printStackTrace();
			// After any failure the player is dropped so the next start tries afresh, and
			// listeners get -1 rather than a MediaPlayer code.
			release();
			for (OnStateChangedListener listener : listeners()) {
				listener.onError(-1);
			}
		}
	}

	public void pausePlayback() {
		// Only a playing player pauses; in any other state nothing happens and no event is sent.
		if (mPlayer != null && mState == PLAYING_STATE) {
			mPlayer.pause();
			setState(PLAYING_PAUSED_STATE);
			for (OnStateChangedListener listener : listeners()) {
				listener.onPauseEvent(currentPlayPath, playProgress());
			}
		}
	}

	public void stopPlayback() {
		release();
		// IDLE is announced only when the state actually changes, so repeated stops send no
		// duplicate events.
		if (mState != IDLE_STATE) {
			setState(IDLE_STATE);
		}
	}

	private void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	/** plays a tour item's audio from its start */
	public void onlinePlay(String path, String name, int playMode) {
		this.playMode = playMode;
		// Stopping first forces a new player even for the current path, so playback starts at 0
		// and not from a kept position.
		stopPlayback();
		startPlayback(path, name, 0);
		for (OnStateChangedListener listener : listeners()) {
			listener.onStartOnlinePlay(path);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlayback();
		for (OnStateChangedListener listener : listeners()) {
			listener.onOnlinePlayStop();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stopPlayback();
		for (OnStateChangedListener listener : listeners()) {
			listener.onError(what);
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}
}
