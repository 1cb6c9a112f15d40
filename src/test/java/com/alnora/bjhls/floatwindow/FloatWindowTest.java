/*
 * Tests the floating audio windows over the fixture data, with two point tags added before each
 * test: one with an audio file and one with an empty path. It covers the small window's playing
 * animation, opening and closing the big playlist window, list rows driving the shared player
 * through play, pause and seek, a row without audio being spoken and saved, and the big view's
 * title, counter, next button and auto-play switch. Windows are removed and playback stopped after
 * each test because the player and window manager are shared.
 */
package com.alnora.bjhls.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.NewGuidMapActivity_SdkMapNew;
import com.alnora.bjhls.R;
import com.alnora.bjhls.TourFixture;
import com.alnora.bjhls.happytour.utils.RingPlayer;
import com.alnora.bjhls.rangeaudio.PointTag;
import com.alnora.bjhls.service.GlobalParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    /**
     * The player is a shared instance, so its state carries over between tests unless close()
     * stops it.
     */
    private final RingPlayer player = RingPlayer.getShareRingPlayer();

    @Before
    public void tags() throws Exception {
        TourFixture.load();
        MyApp.getInstance().pointTagList.add(new PointTag(101, "长廊", TourFixture.audioPath("101.mp3")));
        // An empty path marks a tag without an audio file, which the playlist test expects to be
        // handled by speech.
        MyApp.getInstance().pointTagList.add(new PointTag(103, "智慧海", ""));
    }

    @After
    public void close() {
        MyWindowManager.removeAllWindow();
        player.stopPlayback();
    }

    private static List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(MyApp.getInstance().getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /**
     * Sends a down and an up at the same point and time, so the small window sees a tap rather
     * than a drag.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void smallWindowAnimatesAndOpensThePlayList() {
        MyWindowManager.loadDropzone();
        assertEquals(1, windows().size());
        View small = windows().get(0);
        ImageView perce = small.findViewById(R.id.perce);
        player.startPlayback(TourFixture.audioPath("101.mp3"), "长廊", 0);
        MyWindowManager.loadDropzone();
        assertTrue(((AnimationDrawable) perce.getDrawable()).isRunning());
        player.stopPlayback();
        MyWindowManager.loadDropzone();
        assertEquals(R.drawable.voice_3, shadowOf(perce.getDrawable()).getCreatedFromResId());

        // Tapping the small window replaces it with the big window, which becomes the only view
        // present.
        tap(small);
        assertEquals(List.of(MyWindowManager.bigWindow), windows());
        MyWindowManager.bigWindow.findViewById(R.id.btnClose).performClick();
        assertNull(MyWindowManager.bigWindow);
        MyWindowManager.changeBigWindow();
        // Releasing the back key also closes the big window, and the small window comes back.
        MyWindowManager.bigWindow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(MyWindowManager.bigWindow);
        assertEquals(1, windows().size());

        // updatesize adds a second view whose size text is expected to read 2.
        MyWindowManager.updatesize();
        assertEquals("2", ((TextView) windows().get(1).findViewById(R.id.size)).getText().toString());
        MyWindowManager.removeAllWindow();
        assertFalse(MyWindowManager.isWindowShowing());
    }

    @Test
    public void playListPlaysPausesSeeksAndKeepsSpeechTime() {
        MyWindowManager.changeBigWindow();
        ListView list = MyWindowManager.bigWindow.findViewById(R.id.lstPlayList);
        // Builds the first row straight from the adapter so its child views can be checked and
        // clicked.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("长廊", ((TextView) item.findViewById(R.id.tvName)).getText().toString());
        assertNotNull(((ImageView) item.findViewById(R.id.imgTitle)).getDrawable());
        assertEquals("00:00", ((TextView) item.findViewById(R.id.tvTimer)).getText().toString());

        list.performItemClick(item, 0, 0);
        // States used here are 1 while playing and 2 when paused; the player test also shows 0 for
        // stopped.
        assertEquals(1, player.state());
        assertEquals(TourFixture.audioPath("101.mp3"), player.currentPlayPath);
        assertEquals(View.VISIBLE, item.findViewById(R.id.main_frame3).getVisibility());
        Button play = item.findViewById(R.id.btnPlay);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals(2, player.state());
        play.performClick();
        assertEquals(1, player.state());

        SeekBar seek = item.findViewById(R.id.play_seek_bar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        // Starting a drag pauses playback; stopping it at progress 50 resumes half way through,
        // 0.5 within 0.05, once the looper runs.
        drag.onStartTrackingTouch(seek);
        assertEquals(2, player.state());
        seek.setProgress(50);
        drag.onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(0.5, player.playProgress(), 0.05);

        View speechItem = list.getAdapter().getView(1, null, list);
        // The second row's tag has no audio, so clicking it speaks instead; after three seconds
        // its speech timer is stopped and the tag list has been written to its file.
        list.performItemClick(speechItem, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        PointTag spoken = GlobalParam.getInstance().getPointTag(103);
        assertTrue(spoken.isStopSumTimer());
        assertTrue(new File(MyApp.getInstance().getFilesDir(), GlobalParam.POINT_TAG_FILE).exists());
    }

    @Test
    public void bigViewShowsTheTagAndItsControls() {
        player.startPlayback(TourFixture.audioPath("101.mp3"), "长廊", 0);
        FloatWindowBigView view = new FloatWindowBigView(MyApp.getInstance());
        // The counter shows position 1 of the 2 tags, appended to the fixed label.
        view.updateTitleInfo();
        assertEquals("长廊", ((TextView) view.findViewById(R.id.playradio_name)).getText().toString());
        assertEquals(MyApp.getInstance().getString(R.string.current_paly_info) + "(1/2)",
                ((TextView) view.findViewById(R.id.playstatus_name)).getText().toString());
        assertTrue(view.findViewById(R.id.forrangenext).isEnabled());
        view.findViewById(R.id.forrangeplay).performClick();
        assertEquals(2, player.state());
        view.findViewById(R.id.forrangeplay).performClick();
        assertEquals(1, player.state());

        // With the second tag removed nothing follows the current one, so the next button is
        // disabled.
        GlobalParam.getInstance().removeForId(103);
        view.updateTitleInfo();
        assertFalse(view.findViewById(R.id.forrangenext).isEnabled());

        // Set to true first so the test can see the switch clear it.
        NewGuidMapActivity_SdkMapNew.bIsAutoPlay = true;
        ((Switch) view.findViewById(R.id.switch_a)).setChecked(false);
        assertFalse(MyApp.getInstance().getAutoPlayMarker());
        assertFalse(NewGuidMapActivity_SdkMapNew.bIsAutoPlay);
    }
}
