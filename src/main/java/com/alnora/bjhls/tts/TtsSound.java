/*
 * Plays a short beep before speech and calls the listener when SOUND_MILLIS have passed.
 * startTtsSound starts the tone and schedules soundEnd on the main looper. Stop cancels both the
 * tone and the timer, pause halts both, and restart plays the whole beep again and resets the
 * timer.
 */
package com.alnora.bjhls.tts;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

/**
 * 播报前的提示音 (叮咚); 响完后通知 TtsServcie 开始播报
 */
public class TtsSound {

	public static final int SOUND_MILLIS = 600;

	public interface OnTtsSoundChangedListener {
		void onTtsSoundPlayStop();
	}

	private final OnTtsSoundChangedListener listener;
	/**
	 * Bound to the main looper, so the listener always runs on the UI thread, whichever thread
	 * started the sound.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ToneGenerator tone;
	private boolean paused;
	private final Runnable soundEnd = new Runnable() {
		@Override
		public void run() {
			stopTtsSound();
			listener.onTtsSoundPlayStop();
		}
	};

	public TtsSound(OnTtsSoundChangedListener listener) {
		this.listener = listener;
	}

	public void startTtsSound() {
		// Clears any earlier tone and pending callback, so an earlier start can no longer call the
		// listener.
		stopTtsSound();
		tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
		tone.startTone(ToneGenerator.TONE_PROP_BEEP2, SOUND_MILLIS);
		handler.postDelayed(soundEnd, SOUND_MILLIS);
	}

	public void stopTtsSound() {
		handler.removeCallbacks(soundEnd);
		paused = false;
		if (tone != null) {
			tone.release();
			tone = null;
		}
	}

	public void pauseTtsSound() {
		if (tone != null && !paused) {
			paused = true;
			tone.stopTone();
			handler.removeCallbacks(soundEnd);
		}
	}

	public void restartTtsSound() {
		if (tone != null && paused) {
			paused = false;
			// Restart plays the full 600 ms again, not just the rest of the beep.
			tone.startTone(ToneGenerator.TONE_PROP_BEEP2, SOUND_MILLIS);
			handler.postDelayed(soundEnd, SOUND_MILLIS);
		}
	}
}
