/*
 * Walks the scene screens over the fixture data: the launcher's first screen, the spot list with a
 * detail screen that plays audio or speech, the scene page with its grids, buttons and map links,
 * and the picture that opens the album according to network state. Screens are started as
 * Robolectric activities, and each click is checked by reading the next started intent, its target
 * class and its extras.
 */
package com.alnora.bjhls.spotview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnora.bjhls.AlbumView;
import com.alnora.bjhls.AppLauncher;
import com.alnora.bjhls.DetailSpotTestActivity;
import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.R;
import com.alnora.bjhls.SingleSpotWebActivity;
import com.alnora.bjhls.TourFixture;
import com.alnora.bjhls.floatwindow.MyWindowManager;
import com.alnora.bjhls.happytour.utils.RingPlayer;
import com.alnora.bjhls.rangeaudio.PointTag;
import com.alnora.bjhls.search.SearchActivity;
import com.alnora.bjhls.service.GlobalParam;
import com.alnora.bjhls.spotrectification.SpotExploreActivity;
import com.alnora.bjhls.tts.TtsServcie;
import com.alnora.bjhls.tts.TtsSound;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneScreensTest {

    @Before
    public void data() throws Exception {
        TourFixture.load();
    }

    /**
     * Pops the next intent the activity started and checks its component class; an intent without
     * a component compares as null and fails, so implicit intents are read with
     * getNextStartedActivity directly.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the grid cell from its adapter and clicks it, passing the position as the id as well.
     */
    private static void tapGrid(View item, int id, int position) {
        GridView grid = item.findViewById(id);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void appStartsOnTheTopCityListingScenesThenSpots() throws Exception {
        Activity first = AppLauncher.launch();
        assertTrue(first instanceof SpotActivityV3);
        assertEquals(List.of("颐和园", "天安门"), AppLauncher.names(first));
    }

    @Test
    public void spotListOpensSpotsScenesAndSearchAndTheDetailPlaysTheSpot() throws Exception {
        SpotActivityV3 activity = Robolectric.buildActivity(SpotActivityV3.class, new Intent().putExtra("tour_id", 10)).setup().get();
        // In touch order, item 0 opens a sub scene while items 1 and 2 open spots, as the intents
        // below show.
        List<View> items = activity.findViewById(R.id.rv_spotPlace).getTouchables();
        items.get(1).performClick();
        Robolectric.buildActivity(DetailSpotTestActivity.class, next(activity, DetailSpotTestActivity.class))
                .setup().get().findViewById(R.id.btn_play).performClick();
        RingPlayer player = RingPlayer.getShareRingPlayer();
        assertEquals(1, player.state());
        assertEquals(TourFixture.audioPath("101.mp3"), player.currentPlayPath);
        // Playing from the detail screen also shows the floating window and saves the tag list,
        // whose first tag is the played spot.
        assertTrue(MyWindowManager.isWindowShowing());
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(
                new File(MyApp.getInstance().getFilesDir(), GlobalParam.POINT_TAG_FILE)))) {
            assertEquals(101, ((List<PointTag>) in.readObject()).get(0).getTagId());
        }

        MyWindowManager.removeAllWindow();
        items.get(2).performClick();
        Intent detail = next(activity, DetailSpotTestActivity.class);
        // The third item is the spot at list position 1 of scene 10.
        assertEquals(1, detail.getIntExtra("listposi", -1));
        assertEquals(10, detail.getIntExtra("tour_id", -1));
        View play = Robolectric.buildActivity(DetailSpotTestActivity.class, detail).setup().get().findViewById(R.id.btn_play);
        // The window is already showing once the detail screen opens, before play is pressed.
        assertTrue(MyWindowManager.isWindowShowing());
        play.performClick();
        play.performClick();
        // After two presses the tag list holds 101 then 102, and once SOUND_MILLIS plus 100 has
        // passed the speech service is speaking spot 102.
        assertEquals(List.of(101, 102), MyApp.getInstance().pointTagList.stream().map(PointTag::getTagId).toList());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TtsSound.SOUND_MILLIS + 100));
        TtsServcie tts = MyApp.getInstance().getTtsServcie();
        assertEquals(TtsServcie.PLAYING_STATE, tts.getState());
        assertEquals(102, tts.getTourData().getTourId());
        tts.stopSpeak();
        player.stopPlayback();
        MyWindowManager.removeAllWindow();
        items.get(0).performClick();
        // The first item opens sub scene 11.
        assertEquals(11, next(activity, SubSceneActivity.class).getIntExtra("sub_scene_id", -1));
        shadowOf(activity).clickMenuItem(R.id.menu_coordinate);
        assertEquals(1, next(activity, SearchActivity.class).getIntExtra("type", 0));

        // The list screen for id 5 is expected to finish itself during create.
        assertTrue(Robolectric.buildActivity(SpotActivityV3.class, new Intent().putExtra("tour_id", 5)).create().get().isFinishing());
    }

    @Test
    public void scenePageShowsTheSceneAndOpensItsParts() {
        SubSceneActivity activity = Robolectric.buildActivity(SubSceneActivity.class, new Intent().putExtra("sub_scene_id", 10)).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        View item = list.getAdapter().getView(1, null, list);
        // With no picture loaded, the header shows the default image.
        assertEquals(R.drawable.defaultpicture, shadowOf(((com.alnora.bjhls.ui.PullToZoomListView) list).getHeaderView().getDrawable()).getCreatedFromResId());
        assertEquals("颐和园", ((TextView) item.findViewById(R.id.tv_brieftitle)).getText().toString());
        // The description is cut to its first 97 characters plus three dots, so the 120 character
        // text shows as 100 characters.
        assertEquals("园林".repeat(60).substring(0, 97) + "...", ((TextView) item.findViewById(R.id.tv_general_situation)).getText().toString());
        assertEquals(View.GONE, item.findViewById(R.id.ll_tips).getVisibility());
        item.findViewById(R.id.ll_ticket_bussiness).performClick();
        // The ticket row opens a detail screen whose content is the ticket text.
        assertEquals("30元", next(activity, DetailInfoActivity.class).getStringExtra("content"));

        // In the spot grid, cell 0 opens sub scene 11 and cell 2 opens the spot at list position
        // 0.
        tapGrid(item, R.id.gv_spots, 0);
        assertEquals(11, next(activity, SubSceneActivity.class).getIntExtra("sub_scene_id", -1));
        tapGrid(item, R.id.gv_spots, 2);
        assertEquals(0, next(activity, DetailSpotTestActivity.class).getIntExtra("listposi", -1));
        tapGrid(item, R.id.gv_explore, 0);
        assertEquals(102, next(activity, SpotExploreActivity.class).getIntExtra("id", -1));
        item.findViewById(R.id.btn_allspots).performClick();
        assertEquals(10, next(activity, SpotActivityV3.class).getIntExtra("tour_id", -1));
        activity.findViewById(R.id.btn_spot_coord).performClick();
        assertEquals(10, next(activity, SingleSpotWebActivity.class).getIntExtra("id", -1));
        activity.findViewById(R.id.btn_thirdparty_navi).performClick();
        // The third party button sends a geo URI beginning with the scene's latitude and
        // longitude; it is read directly because that intent has no component.
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("geo:39.99,116.27"));
    }

    @Test
    public void pictureOpensTheAlbumByNetwork() {
        SubSceneActivity activity = Robolectric.buildActivity(SubSceneActivity.class, new Intent().putExtra("sub_scene_id", 10)).setup().get();
        View picture = ((com.alnora.bjhls.ui.PullToZoomListView) activity.findViewById(R.id.listview)).getHeaderView();
        ConnectivityManager cm = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // On a connected mobile network the picture asks for confirmation before opening the
        // album.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        picture.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_select)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("颐和园", next(activity, AlbumView.class).getStringExtra("titlename"));
        picture.performClick();
        next(activity, AlbumView.class);

        // With no active network, the tap shows the disconnect toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        picture.performClick();
        assertEquals(activity.getString(R.string.data_disconnect), ShadowToast.getTextOfLatestToast());
    }
}
