/*
 * Tests the map screen that picks a position. It checks which page loads online and offline, and
 * what the JavaScript interface "Android" gives the page: start position, spots and selected spot
 * types. It also checks how the chosen position returns to the caller, with result code 1041, or
 * 1051 when onlypoi is set.
 */
package com.alnora.bjhls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alnora.bjhls.service.GlobalParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MoveToGetGpsTest {

    private MoveToGetGps activity;

    /**
     * The last position goes in as extras lastlat and lasting, and onlypoi selects the point-only
     * mode.
     */
    private ShadowWebView open(boolean onlypoi) {
        activity = Robolectric.buildActivity(MoveToGetGps.class, new Intent()
                .putExtra("lastlat", 39.9).putExtra("lasting", 116.4).putExtra("onlypoi", onlypoi)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(R.id.webview)).getChildAt(0));
    }

    @Test
    public void mapPageGetsThePositionAndSpotsAndSendsTheChoiceBack() throws Exception {
        TourFixture.load();
        GlobalParam.setShowCommodSpot(false);
        GlobalParam.setShowPeripherySpot(true);
        ShadowWebView web = open(false);
        // With a network, the bundled spotmap.html is loaded from the app's assets.
        assertEquals("file:///android_asset/map/spotmap.html", web.getLastLoadedUrl());
        MoveToGetGps.WebAppInterface page = (MoveToGetGps.WebAppInterface) web.getJavascriptInterface("Android");
        // The page's start position is the position from the intent, at zoom 17.
        assertEquals("{\"lat\":39.9,\"lng\":116.4,\"zoom\":17}", page.getCacheParam());
        String spots = page.getSpotInfo();
        assertTrue(spots, spots.startsWith("{\"Info\":[{") && spots.contains(
                "{\"id\":100,\"name\":\"天安门\",\"type\":0,\"lat\":39.905,\"lng\":116.397,\"brief\":\"天安门简介\"}"));
        // InfoLen 4 matches the four spots TourFixture writes, ids 100 to 103.
        assertTrue(spots.endsWith("],\"InfoLen\":4}"));
        // Keys 1 and 2 are the TYPE_COMMOD and TYPE_PERIPHERY spot types, carrying the flags set
        // above.
        assertEquals("{\"1\":false,\"2\":true}", page.getSpotTypeSelectedJson());

        // The confirm button asks the page for its centre by running getCenterLocation; the page
        // answers through sendLocation, which the test calls directly.
        activity.findViewById(R.id.foenext).performClick();
        assertEquals("javascript:getCenterLocation()", web.getLastLoadedUrl());
        page.sendLocation(40.1, 116.5);
        assertTrue(activity.isFinishing());
        assertEquals(1041, shadowOf(activity).getResultCode());
        assertEquals(40.1, shadowOf(activity).getResultIntent().getDoubleExtra("lastlat", 0), 1e-9);
        assertEquals(116.5, shadowOf(activity).getResultIntent().getDoubleExtra("lasting", 0), 1e-9);
    }

    @Test
    public void offlinePageOnlyPoiResultAndBack() {
        ConnectivityManager cm = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen loads the offline page.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowWebView web = open(true);
        assertEquals("file:///android_asset/map/spotmap.html?offline=1", web.getLastLoadedUrl());
        ((MoveToGetGps.WebAppInterface) web.getJavascriptInterface("Android")).sendLocation(1, 2);
        assertEquals(1051, shadowOf(activity).getResultCode());

        // The screen is reopened online to check that the back button finishes it.
        open(false);
        activity.findViewById(R.id.menu_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
