/*
 * Robolectric tests of MyActivity, DetailActivity and MoreActivity against a TourDataServer
 * serving files from a temporary folder. Each test writes city lists with serve and builds an
 * activity. It then pumps the main looper with waitFor until the loaded rows appear, and reads the
 * rows through items.
 */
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
import com.alnora.bjhls.total.model.CityObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import tourserver.TourDataServer;

@RunWith(RobolectricTestRunner.class)
public class TotalScreensTest {

    @Rule
    public TemporaryFolder serverFolder = new TemporaryFolder();
    private TourDataServer server;

    @Before
    public void start() throws Exception {
        server = new TourDataServer(serverFolder.getRoot(), 0);
        // Static, so it is reset for every test, before any activity under test is built.
        DefinitionAdv.SERVER_ROOT = server.getRoot();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** the server's list of a type of cities: 城市1 .. 城市count */
    private void serve(int type, int count) throws Exception {
        // serve(4, 2) gives two objects, 城市1 and 城市2, with city_id 1 and 2 and to_num 10 and 20;
        // the comma goes before every object but the first.
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            json.append(i > 1 ? "," : "").append("{\"name\":\"城市").append(i).append("\",\"city_id\":").append(i)
                    .append(",\"place\":4,\"score\":5,\"collect_num\":0,\"to_num\":").append(i * 10)
                    .append(",\"thumb_file_id\":0}");
        }
        // Type t is stored at citys/t; mkdirs is needed because the temporary folder starts empty.
        File list = new File(serverFolder.getRoot(), "citys/" + type);
        list.getParentFile().mkdirs();
        Files.writeString(list.toPath(), json.append("]").toString());
    }

    private static void waitFor(BooleanSupplier loaded) throws Exception {
        // At most 50 rounds of 20 ms, so about one second: the sleep lets the background load run
        // and idle runs what it posted; on timeout it returns quietly and the caller's assertions
        // fail.
        for (int i = 0; i < 50 && !loaded.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** the item views of a RecyclerView, row by row */
    private static List<View> items(View recyclerView) {
        List<View> items = new ArrayList<>();
        // Every child is taken as a row ViewGroup whose children are the items, in child order;
        // any other child throws ClassCastException.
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
    public void destinationsShowTheServersSectionsAndOpenCitiesAndMore() throws Exception {
        // Type 4 feeds the hot section, which shows four of its five cities, and type 5 feeds the
        // local section; the foreign section gets nothing and its card must be hidden.
        serve(4, 5);
        serve(5, 1);
        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity activity = controller.get();
        ViewGroup root = (ViewGroup) activity.getFragmentManager().findFragmentById(android.R.id.content).getView();
        waitFor(() -> items(items(root.getChildAt(0)).get(1).findViewById(R.id.rv_item)).size() == 1);

        List<View> sections = items(root.getChildAt(0));
        assertEquals(activity.getString(R.string.hot_city), ((TextView) sections.get(0).findViewById(R.id.tv_title)).getText());
        assertEquals(activity.getString(R.string.local_city), ((TextView) sections.get(1).findViewById(R.id.tv_title)).getText());
        assertEquals("城市1", ((TextView) items(sections.get(1).findViewById(R.id.rv_item)).get(0).findViewWithTag("textView")).getText());
        assertEquals(activity.getString(R.string.foreign_city), ((TextView) sections.get(2).findViewById(R.id.tv_title)).getText());
        assertEquals(View.GONE, sections.get(2).findViewById(R.id.cardView).getVisibility());
        List<View> hot = items(sections.get(0).findViewById(R.id.rv_item));
        assertEquals(4, hot.size());
        assertEquals("城市2", ((TextView) hot.get(1).findViewWithTag("textView")).getText());
        assertEquals("20人去过", ((TextView) hot.get(1).findViewWithTag("textView2")).getText());

        // The click must start an activity carrying the city as the Serializable extra object;
        // that intent then drives a real DetailActivity.
        hot.get(1).findViewWithTag("view").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("城市2", ((CityObject) detail.getSerializableExtra("object")).getName());
        DetailActivity detailActivity = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        assertEquals("城市2", ((TextView) detailActivity.findViewById(R.id.tv_title)).getText());

        sections.get(1).findViewById(R.id.v_recommend_more).performClick();
        // The local section's more link passes type 5 as the extra data; the default 0 makes a
        // missing extra fail.
        assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("data", 0));

        // After recreation the content view must still hold one child, not a second copy of the
        // fragment.
        controller.recreate();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void moreListsTheCitiesOfItsTypeFromTheServer() throws Exception {
        serve(6, 2);
        // Type 6 comes from the data extra; the adapter's items are the city names.
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class, new Intent().putExtra("data", 6)).setup().get();
        ListView cities = activity.findViewById(R.id.lv_result);
        waitFor(() -> cities.getAdapter().getCount() > 0);
        assertEquals("城市2", cities.getAdapter().getItem(1));
        cities.performItemClick(null, 1, 1);
        assertEquals(2, ((CityObject) shadowOf(activity).getNextStartedActivity().getSerializableExtra("object")).getCity_id());
    }
}
