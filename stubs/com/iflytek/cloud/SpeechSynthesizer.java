/*
 * Stand-in for iFlytek's com.iflytek.cloud.SpeechSynthesizer (speech SDK, not served by any
 * registry here). It speaks no sound: through the main looper it reports the start, the
 * progress through the text (one character every CHAR_MILLIS) and the end, and honours
 * pause, resume and stop. A start fails (non-zero code) when the cloud engine has no network
 * or the local engine's service app is not installed.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final long CHAR_MILLIS = 250;
    public static final int ERROR_NO_NETWORK = 20001;
    public static final int ERROR_ENGINE_NOT_INSTALLED = 21001;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SynthesizerListener listener;
    private String text;
    private int position;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position++;
            listener.onSpeakProgress(position * 100 / text.length(), position - 1, position);
            if (position < text.length()) {
                handler.postDelayed(this, CHAR_MILLIS);
            } else {
                SynthesizerListener done = listener;
                listener = null;
                done.onCompleted(null);
            }
        }
    };

    private final Runnable begin = new Runnable() {
        @Override
        public void run() {
            listener.onSpeakBegin();
        }
    };

    private SpeechSynthesizer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer(context);
        synthesizer.handler.post(new Runnable() {
            @Override
            public void run() {
                // The init code here is always 0 (success), with no engine set up, whereas the SDK
                // passes the result of its own initialization.
                listener.onInit(0);
            }
        });
        return synthesizer;
    }

    /** "params" with null clears all parameters */
    public boolean setParameter(String key, String value) {
        if (key.equals("params") && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        // This stub accepts any key and value and always returns true, whereas the SDK reports
        // whether the parameter was set.
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        if ("cloud".equals(params.get("engine_type"))) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return ERROR_NO_NETWORK;
            }
        } else if (SpeechUtility.getUtility() == null || !SpeechUtility.getUtility().checkServiceInstalled()) {
            return ERROR_ENGINE_NOT_INSTALLED;
        }
        this.listener = listener;
        this.text = text;
        position = 0;
        paused = false;
        handler.post(begin);
        handler.postDelayed(tick, CHAR_MILLIS);
        return 0;
    }

    public void pauseSpeaking() {
        if (listener != null && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (listener != null && paused) {
            paused = false;
            listener.onSpeakResumed();
            handler.postDelayed(tick, CHAR_MILLIS);
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacks(begin);
        handler.removeCallbacks(tick);
        listener = null;
    }

    public void destroy() {
        stopSpeaking();
    }
}
