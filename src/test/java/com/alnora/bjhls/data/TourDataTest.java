/*
 * Exercises the tour data model over the fixture that is loaded before each test. It covers
 * loading a city, scene or spot by id and type through the async loader, a scene's filtered child
 * lists, the global lookups, the default speech texts of tip objects and the direction phrase
 * built from the current location. The loader works off the main thread and delivers its callback
 * through the main looper, so the helper waits on both.
 */
package com.alnora.bjhls.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.TourFixture;
import com.alnora.bjhls.service.GlobalParam;
import com.alnora.bjhls.total.detail.LoadITourDataAsyncTask;
import com.alnora.bjhls.trace.TracePointFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TourDataTest {

    @Before
    public void data() throws Exception {
        TourFixture.load();
    }

    /**
     * Executes the task, blocks on get() until the background work ends, then idles the main
     * looper so the callback runs; without the idle the array would still hold null. The
     * one-element array lets the lambda store the result.
     */
    private ITourData load(int id, int type) throws Exception {
        ITourData[] result = {null};
        LoadITourDataAsyncTask task = new LoadITourDataAsyncTask(id, type, data -> result[0] = data);
        task.execute();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    /**
     * Turns items into their names so a whole list and its order can be compared in one assertion.
     */
    private static List<String> names(List<? extends ITourData> list) {
        List<String> names = new ArrayList<>();
        for (ITourData data : list) {
            names.add(data.getTourName());
        }
        return names;
    }

    @Test
    public void loadsCitySceneAndSpotWithTheirChildren() throws Exception {
        CityObject city = (CityObject) load(1, 0);
        assertEquals("北京", city.getTourName());
        assertEquals(39.9, city.getTourLat(), 1e-9);
        assertEquals("北京导游词", city.getTtsBrief());
        assertEquals(List.of("颐和园", "天安门"), names(city.getAllITourData()));

        SceneObject scene = (SceneObject) load(10, 2);
        assertEquals(List.of("佛香阁", "长廊", "石舫"), names(scene.getAllITourData()));
        assertEquals("30元", scene.getScene_ticket());
        assertEquals(List.of("a.jpg", "b.jpg"), scene.getImages());
        assertEquals(116.27, scene.getLongitude(), 1e-9);

        SpotPlace spot = (SpotPlace) load(101, 3);
        assertEquals("长廊简介", spot.getBrief());
        assertEquals("长廊导游词", spot.getTtsBrief());
        assertTrue(spot.isAudio());

        // The test expects null rather than an exception for id 5 loaded as a spot.
        assertNull(load(5, 3));
    }

    @Test
    public void sceneRulesAndLookups() {
        SceneObject scene = (SceneObject) MyApp.getInstance().getTourData(2, 10);
        assertEquals(List.of("佛香阁", "石舫"), names(scene.getGoodTourData(2)));
        assertEquals(List.of("石舫"), names(scene.getAllExploreSpotList()));
        assertEquals(List.of("长廊", "石舫"), names(GlobalParam.getInstance().getSpotPlaces(0, 10)));
        assertEquals(4, GlobalParam.getInstance().getSpotPlaces(0).size());
        assertEquals(1, MyApp.getInstance().getTourData(3, 100).getParentType() + 1);
        assertNull(MyApp.getInstance().getTourData(2, 101));
        // The spot found by id and the tag of the spot marker for the same id must be one and the
        // same object, not an equal copy.
        assertSame(GlobalParam.getInstance().getSpotPlaceForId(103), MyApp.getSpotForTourId(103).getTag());
        assertEquals(List.of("颐和园", "佛香阁"), names(MyApp.getInstance().sceneList));
    }

    @Test
    public void speechTextsWhenNoneWasSet() {
        CityTipObject city = new CityTipObject();
        city.setName("北京");
        // With no speech text set, the city tip builds one from its name.
        assertEquals("欢迎使用北京导游系统，您目前不在北京，自动导游会在您到达后开启", city.getTtsBrief());
        SceneTipObject scene = new SceneTipObject();
        scene.setName("颐和园");
        assertTrue(scene.getTtsBrief().contains("颐和园"));
        scene = new SceneTipObject();
        scene.setTtsBrief("已设");
        assertEquals("已设", scene.getTtsBrief());
    }

    @Test
    public void directionWordsOnlyInAutoPlayWithAPosition() {
        ITourData spot = MyApp.getInstance().getTourData(3, 101);
        // Before any position is known, the direction is empty even in auto-play mode.
        assertEquals("", TracePointFilter.getDirection(spot, true));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.997);
        here.setLongitude(116.263);
        here.setTime(1);
        LocationManager lm = (LocationManager) MyApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(here);
        // With a position but auto-play off, no direction words are produced.
        assertEquals("", TracePointFilter.getDirection(spot, false));
        // The pattern accepts any distance from 800 to 899 metres before the spot name, so small
        // changes in the distance calculation still pass.
        assertTrue(TracePointFilter.getDirection(spot, true).matches("在您的东方向约8\\d\\d米，是长廊"));
    }
}
