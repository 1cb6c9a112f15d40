/*
 * Plays a fixture audio file through the shared player with a recording listener attached. It
 * checks states, progress and the exact event sequence for local play, pause, resume at a fraction
 * and stop, then for online play running to its end. Looper time is advanced by hand, so progress
 * depends only on the idled durations.
 */
package com.alnora.bjhls.happytour.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnora.bjhls.TourFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingPlayerTest {

    /** records what a listener hears */
    public static class Heard implements RingPlayer.OnStateChangedListener {
        public final List<String> events = new ArrayList<>();

        public void onStateChanged(int state) {
            events.add("state " + state);
        }

        public void onError(int error) {
            events.add("error");
        }

        public void onPauseEvent(String url, float percentage) {
            // Half way, 0.5, is recorded as pause 5.
            events.add("pause " + Math.round(percentage * 10));
        }

        public void onOnlinePlayStop() {
            events.add("stop");
        }

        public void onStartOnlinePlay(String url) {
            // Keeps only the file name after the last slash.
            events.add("start " + url.substring(url.lastIndexOf('/') + 1));
        }
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsPausesResumesAndStops() throws Exception {
        TourFixture.load();
        RingPlayer player = RingPlayer.getShareRingPlayer();
        Heard heard = new Heard();
        player.addListener(heard);
        String path = TourFixture.audioPath("101.mp3");

        player.startPlayback(path, "长廊", 0);
        // Five seconds in gives progress 0.5 and 00:05, which means the fixture clip is treated as
        // ten seconds long.
        wait(5000);
        assertEquals(1, player.state());
        assertEquals(0.5, player.playProgress(), 0.01);
        assertEquals("00:05", player.getPlayProgress());
        player.pausePlayback();
        assertEquals(2, player.state());
        player.startPlayback(0.8f);
        wait(10);
        assertEquals(0.8, player.playProgress(), 0.01);
        player.stopPlayback();
        assertEquals(0, player.state());
        assertEquals(List.of("state 1", "state 2", "pause 5", "state 1", "state 0"), heard.events);

        heard.events.clear();
        player.onlinePlay(path, "长廊", 1);
        // Eleven seconds outlasts the ten second clip, so online play ends with state 0 and a stop
        // event.
        wait(11000);
        assertEquals(List.of("state 1", "start 101.mp3", "state 0", "stop"), heard.events);
        player.removeListener(heard);
    }
}
