/*
 * Opens the spot screens on the small tour that TourFixture writes before every test, and checks
 * what each screen shows or starts. The tests cover the spot list's title and its search and back
 * buttons, a spot detail chosen by list position, search by part of a name, and the info, explore,
 * album and single-spot map screens with the extras they are given.
 */
package com.alnora.bjhls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnora.bjhls.search.SearchActivity;
import com.alnora.bjhls.spotrectification.SpotExploreActivity;
import com.alnora.bjhls.spotview.DetailInfoActivity;
import com.alnora.bjhls.staggeredview.SpotActivityTestNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpotScreensTest {

    @Before
    public void data() throws Exception {
        // The fixture is rewritten and reloaded before each test, so no test depends on another's
        // data.
        TourFixture.load();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void spotListShowsItsTitleAndOpensTheSearch() {
        SpotActivityTestNew activity = open(SpotActivityTestNew.class, new Intent().putExtra("title", "景点"));
        // The title extra is expected in the action bar's custom view, not in the layout.
        assertEquals("景点", ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.txt_title)).getText());
        // The coordinate menu is expected to start SearchActivity with type 1 and spinner index
        // 1000.
        activity.getActionBar().getCustomView().findViewById(R.id.menu_coordinate).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("type", 0));
        assertEquals(1000, search.getIntExtra("spinnerindex", 0));
        activity.getActionBar().getCustomView().findViewById(R.id.menu_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailShowsTheSpotAtItsPlaceInTheList() {
        // In scene 10's list, position 1 is expected to be spot 102, 石舫, with its 1.txt text as
        // the content.
        Activity activity = open(DetailSpotTestActivity.class, new Intent()
                .putExtra("spinnerindex", 0).putExtra("listposi", 1).putExtra("tour_id", 10));
        assertEquals("石舫", text(activity, R.id.tv_title));
        assertEquals("石舫简介", text(activity, R.id.tv_content));
    }

    @Test
    public void searchListsTheSpotsWhoseNamesHoldTheText() {
        SearchActivity activity = open(SearchActivity.class, new Intent().putExtra("spinnerindex", 0));
        ((EditText) activity.findViewById(R.id.et_search)).setText("廊");
        ListView list = activity.findViewById(R.id.lv_result);
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(list.getAdapter().getItem(i));
        }
        assertEquals(List.of("长廊"), names);
    }

    @Test
    public void infoExploreAlbumAndMapScreensShowWhatTheyAreGiven() {
        Activity info = open(DetailInfoActivity.class, new Intent().putExtra("title", "门票").putExtra("content", "30元"));
        assertEquals("门票", text(info, R.id.tv_title));
        assertEquals("30元", text(info, R.id.tv_content));

        // target_id 10 with id 102 asks for the explore spot 石舫 in scene 10.
        Activity explore = open(SpotExploreActivity.class, new Intent()
                .putExtra("target_id", 10).putExtra("object_type_id", 2).putExtra("position", 0).putExtra("id", 102));
        assertEquals("石舫", text(explore, R.id.tv_title));

        // With cur_index 1 the album is expected to show b.jpg under cur_imgroot first.
        Activity album = open(AlbumView.class, new Intent().putExtra("cur_index", 1).putExtra("titlename", "颐和园")
                .putExtra("cur_imgdir", "/none/").putExtra("cur_imgroot", "http://127.0.0.1/img/")
                .putStringArrayListExtra("cur_list", new ArrayList<>(List.of("a.jpg", "b.jpg"))));
        WebView picture = album.findViewById(R.id.web_album);
        assertEquals("颐和园", text(album, R.id.tv_title));
        assertEquals("http://127.0.0.1/img/b.jpg", shadowOf(picture).getLastLoadedUrl());
        // Clicking the index label is expected to move to the other picture, a.jpg.
        album.findViewById(R.id.tv_index).performClick();
        assertEquals("http://127.0.0.1/img/a.jpg", shadowOf(picture).getLastLoadedUrl());

        SingleSpotWebActivity map = open(SingleSpotWebActivity.class, new Intent().putExtra("name", "长廊").putExtra("id", 101));
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) ((ViewGroup) map.findViewById(R.id.webview)).getChildAt(0);
        assertEquals("file:///android_asset/map/spotmap.html", shadowOf(web).getLastLoadedUrl());
        SingleSpotWebActivity.WebAppInterface page = (SingleSpotWebActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
        // The single-spot map centres on spot 101's position and lists only that one spot.
        assertEquals("{\"lat\":39.997,\"lng\":116.273,\"zoom\":17}", page.getCacheParam());
        assertTrue(page.getSpotInfo().contains("\"name\":\"长廊\"") && page.getSpotInfo().endsWith("\"InfoLen\":1}"));
    }
}
