/*
 * Robolectric tests of TtsServcie, which plays tour items: items with an audio file go to the
 * shared RingPlayer, and the others are spoken by the speech synthesizer after a prompt sound.
 * setUp loads TourFixture, creates the speech utility and records every listener event in heard.
 * wait advances the main looper's clock, standAt fakes a GPS fix, and lastSpoken reads the last
 * text from the tts log. Tests restore the default Locale and bIsAutoPlay after changing them.
 */
package com.alnora.bjhls.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.NewGuidMapActivity_SdkMapNew;
import com.alnora.bjhls.TourFixture;
import com.alnora.bjhls.happytour.utils.RingPlayer;
import com.alnora.bjhls.rangeaudio.PointTag;
import com.alnora.bjhls.service.GlobalParam;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TtsServcieTest {

    private TtsServcie tts;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The default Locale picks the voice, so it is fixed to Chinese for every test.
        Locale.setDefault(Locale.CHINA);
        TourFixture.load();
        SpeechUtility.createUtility(MyApp.getInstance(), "appid=");
        tts = MyApp.getInstance().getTtsServcie();
        tts.addListener(new TtsServcie.OnTtsStateChangedListener() {
            public void onSpeakPause() {
                heard.add("pause");
            }

            public void onSpeakStop() {
                heard.add("stop");
            }

            public void onSpeakStart() {
                heard.add("start");
            }

            public void onSpeakResumed() {
                heard.add("resumed");
            }

            public void onSpeakProgress(int status) {
                heard.add("progress " + status);
                // Both display timers must be mm:ss strings while speech is running.
                assertTrue((tts.getDisplayPlayTimer() + tts.getDisplaySumPlayTimer()).matches("\\d\\d:\\d\\d\\d\\d:\\d\\d"));
            }
        });
    }

    private static void wait(int millis) {
        // idleFor moves the looper's fake clock forward and runs all that falls due, so timed
        // steps run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void standAt(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf((LocationManager) MyApp.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    private static String lastSpoken() throws Exception {
        String log = Files.readString(new File(MyApp.getInstance().getStorageAudioTourPathString(),
                "log/logtts.txt").toPath());
        // 9 is the length of playText plus its space; the trimmed rest of the log after the last
        // such marker is the spoken text.
        return log.substring(log.lastIndexOf("playText ") + 9).trim();
    }

    @Test
    public void itemsWithAudioPlayThroughTheRingPlayer() {
        tts.chooseStartPlay(101, 0, 0);
        // Item 101 has an audio file, so it goes to the RingPlayer, which reports state 1 with the
        // fixture's 101.mp3.
        assertEquals(1, RingPlayer.getShareRingPlayer().state());
        assertEquals(TourFixture.audioPath("101.mp3"), RingPlayer.getShareRingPlayer().currentPlayPath);

        standAt(39.99, 116.271);
        tts.chooseStartPlay(MyApp.getInstance().getTourData(2, 10), 0, 0);
        assertEquals(TourFixture.audioPath("10in.mp3"), RingPlayer.getShareRingPlayer().currentPlayPath);
        // The RingPlayer is shared, so it is stopped to keep later tests from inheriting playback.
        RingPlayer.getShareRingPlayer().stopPlayback();
    }

    @Test
    public void itemsWithoutAudioAreSpokenAfterThePrompt() throws Exception {
        tts.chooseStartPlay(103, 0, 0);
        assertEquals("智慧海导游词", lastSpoken());
        // With no local speech service installed, the cloud engine and the xiaoyan voice are used.
        assertEquals("cloud", tts.getSpeechSynthesizer().getParameter("engine_type"));
        assertEquals("xiaoyan", tts.getSpeechSynthesizer().getParameter("voice_name"));
        // Nothing is reported while the prompt sound plays; start and the first progress come only
        // after it.
        wait(TtsSound.SOUND_MILLIS - 10);
        assertTrue(heard.isEmpty());
        wait(300);
        assertEquals(List.of("start", "progress 16"), heard);

        tts.pauseSpeak();
        wait(1000);
        tts.resumeSpeak(0);
        wait(5000);
        // Resuming after a pause is reported as start, not resumed.
        assertEquals("pause", heard.get(2));
        assertEquals("start", heard.get(3));
        assertEquals(List.of("progress 83", "progress 100", "stop"), heard.subList(heard.size() - 3, heard.size()));
        assertEquals(TtsServcie.PLAYING_STOP_STATE, tts.getState());

        standAt(40.0, 116.26);
        // With bIsAutoPlay set and a third argument of 1 at this position, the text is prefixed by
        // a direction and distance sentence; the regex accepts any distance from 800 to 899
        // metres.
        NewGuidMapActivity_SdkMapNew.bIsAutoPlay = true;
        tts.chooseStartPlay(103, 0, 1);
        NewGuidMapActivity_SdkMapNew.bIsAutoPlay = false;
        assertTrue(lastSpoken(), lastSpoken().matches("在您的东方向约8\\d\\d米，是智慧海 \r\n智慧海导游词"));
        tts.stopSpeak();
    }

    @Test
    public void engineChoiceAndGivenText() {
        PackageInfo service = new PackageInfo();
        service.packageName = SpeechUtility.SERVICE_PACKAGE;
        // Installing SpeechUtility.SERVICE_PACKAGE switches the engine to local.
        shadowOf(MyApp.getInstance().getPackageManager()).installPackage(service);
        tts.chooseStartPlay(103, 0, 0);
        assertEquals("local", tts.getSpeechSynthesizer().getParameter("engine_type"));
        tts.stopSpeak();

        Locale.setDefault(Locale.ENGLISH);
        try {
            tts.startXFonlinePlay(MyApp.getInstance().getTourData(3, 103));
            // An English default Locale selects the henry voice; finally restores Chinese for the
            // remaining steps and tests.
            assertEquals("henry", tts.getSpeechSynthesizer().getParameter("voice_name"));
        } finally {
            Locale.setDefault(Locale.CHINA);
        }
        tts.stopSpeak();

        heard.clear();
        tts.startTrueVoicePlayByText("你好");
        wait(2000);
        // Given text reports start, two progress steps and stop within two seconds.
        assertEquals(List.of("start", "progress 50", "progress 100", "stop"), heard);
    }

    @Test
    public void stopAndSpeechErrorsEndThePlay() {
        PackageInfo service = new PackageInfo();
        service.packageName = SpeechUtility.SERVICE_PACKAGE;
        shadowOf(MyApp.getInstance().getPackageManager()).installPackage(service);
        standAt(40.0, 116.26);
        NewGuidMapActivity_SdkMapNew.bIsAutoPlay = true;
        tts.chooseStartPlay(101, 0, 1);
        NewGuidMapActivity_SdkMapNew.bIsAutoPlay = false;
        wait(TtsSound.SOUND_MILLIS + 300);
        assertEquals("start", heard.get(0));
        tts.stopSpeak();
        wait(6000);
        assertEquals("stop", heard.get(heard.size() - 1));
        // stopSpeak must end the auto-played item with stop and leave the RingPlayer out of state
        // 1.
        assertNotEquals(1, RingPlayer.getShareRingPlayer().state());

        tts.chooseStartPlay(103, 0, 0);
        wait(TtsSound.SOUND_MILLIS + 300);
        // mTtsListener is reachable from this package; a SpeechError on completion must stop
        // playback and report stop.
        tts.mTtsListener.onCompleted(new SpeechError("no network"));
        assertEquals(TtsServcie.PLAYING_STOP_STATE, tts.getState());
        assertEquals("stop", heard.get(heard.size() - 1));
        tts.stopSpeak();
        wait(5000);
        assertEquals(0, GlobalParam.playLock.getState());
    }

    @Test
    public void failedStartRemovesTheItemAndPlaysTheErrorAudio() throws Exception {
        MyApp.getInstance().pointTagList.add(new PointTag(103, "智慧海", ""));
        TourFixture.write("audio/ttserror.mp3", "mp3");
        tts.chooseStartPlay(103, 0, 0);
        ConnectivityManager cm = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed after the start call but before the prompt time ends, so the
        // failure shows once that time has passed.
        shadowOf(cm).setActiveNetworkInfo(null);
        wait(TtsSound.SOUND_MILLIS);
        // The failed item's point tag is removed and the ttserror.mp3 written above is played
        // instead.
        assertFalse(MyApp.getInstance().pointTagList.stream().anyMatch(t -> t.getTagId() == 103));
        assertEquals(TourFixture.audioPath("ttserror.mp3"), RingPlayer.getShareRingPlayer().currentPlayPath);
        RingPlayer.getShareRingPlayer().stopPlayback();

        new File(TourFixture.audioPath("ttserror.mp3")).delete();
        // Without the error audio, startSpeakEvent must start PermissionTestActivity.
        tts.startSpeakEvent();
        assertEquals("com.alnora.bjhls.PermissionTestActivity",
                shadowOf(MyApp.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }
}
