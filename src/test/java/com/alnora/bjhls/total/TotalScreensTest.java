package com.alnora.bjhls.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnora.bjhls.R;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;
import com.alnora.bjhls.total.fragment.DestinationFragment;
import com.alnora.bjhls.total.model.CityObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import tourserver.TourDataServer;

@RunWith(RobolectricTestRunner.class)
public class TotalScreensTest {

    @Rule
    public TemporaryFolder serverFolder = new TemporaryFolder();
    private TourDataServer server;

    @Before
    public void start() throws Exception {
        server = new TourDataServer(serverFolder.getRoot(), 0);
        DefinitionAdv.SERVER_ROOT = server.getRoot();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static List<CityObject> citys(int count) {
        List<CityObject> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(new CityObject("城市" + i, i, 4, 5, 0, i * 10, i));
        }
        return list;
    }

    /** the item views of a RecyclerView, row by row */
    private static List<View> items(View recyclerView) {
        List<View> items = new ArrayList<>();
        ViewGroup rows = (ViewGroup) recyclerView;
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                items.add(row.getChildAt(c));
            }
        }
        return items;
    }

    @Test
    public void destinationsShowTheirSectionsAndOpenCitiesAndMore() {
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        DestinationFragment fragment = new DestinationFragment();
        fragment.setData(citys(5), citys(1), new ArrayList<>());
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        List<View> sections = items(((ViewGroup) fragment.getView()).getChildAt(0));
        assertEquals(activity.getString(R.string.hot_city), ((TextView) sections.get(0).findViewById(R.id.tv_title)).getText());
        assertEquals(activity.getString(R.string.local_city), ((TextView) sections.get(1).findViewById(R.id.tv_title)).getText());
        assertEquals(View.GONE, sections.get(2).findViewById(R.id.cardView).getVisibility());
        List<View> hot = items(sections.get(0).findViewById(R.id.rv_item));
        assertEquals(4, hot.size());
        assertEquals("城市2", ((TextView) hot.get(1).findViewWithTag("textView")).getText());
        assertEquals("20人去过", ((TextView) hot.get(1).findViewWithTag("textView2")).getText());

        hot.get(1).findViewWithTag("view").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("城市2", ((CityObject) detail.getSerializableExtra("object")).getName());
        DetailActivity detailActivity = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        assertEquals("城市2", ((TextView) detailActivity.findViewById(R.id.tv_title)).getText());

        sections.get(1).findViewById(R.id.v_recommend_more).performClick();
        assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("data", 0));
    }

    @Test
    public void moreListsTheCitiesOfItsTypeFromTheServer() throws Exception {
        File list = new File(serverFolder.getRoot(), "citys/6");
        list.getParentFile().mkdirs();
        Files.writeString(list.toPath(), "[{\"name\":\"巴黎\",\"city_id\":9,\"place\":6,\"score\":5,"
                + "\"collect_num\":1,\"to_num\":3,\"thumb_file_id\":0}]");
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class, new Intent().putExtra("data", 6)).setup().get();
        for (int i = 0; i < 50 && ((ListView) activity.findViewById(R.id.lv_result)).getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView cities = activity.findViewById(R.id.lv_result);
        assertEquals("巴黎", cities.getAdapter().getItem(0));
        cities.performItemClick(null, 0, 0);
        assertEquals(9, ((CityObject) shadowOf(activity).getNextStartedActivity().getSerializableExtra("object")).getCity_id());
    }
}
