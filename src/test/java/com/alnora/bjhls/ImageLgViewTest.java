package com.alnora.bjhls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLgViewTest {

    private WebView open(String image) {
        ImageLgView activity = Robolectric.buildActivity(ImageLgView.class,
                new Intent().putExtra("cur_image", image)).setup().get();
        // Idling the main looper runs posted work; after that the WebView is the first child of
        // web_image_view.
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) ((ViewGroup) activity.findViewById(R.id.web_image_view)).getChildAt(0);
    }

    @Test
    public void localPictureIsLoadedAndCentredOncePageFinished() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 3000×2000 PNG, larger than the view in both directions, so centring needs a scroll
            // on each axis.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WebView webView = open(picture.getPath());
        assertEquals("file://" + picture.getPath(), shadowOf(webView).getLastLoadedUrl());

        // The finished-page callback is called by hand, because the shadow WebView loads nothing
        // and never fires it.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file://" + picture.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        // For example, a view 480 px wide gives scrollX (3000 − 480) / 2 = 1260.
        assertEquals((3000 - webView.getWidth()) / 2, webView.getScrollX());
        assertEquals((2000 - webView.getHeight()) / 2, webView.getScrollY());
    }

    @Test
    public void webAddressIsLoadedAsItIs() {
        assertEquals("http://example.com/a.jpg", shadowOf(open("http://example.com/a.jpg")).getLastLoadedUrl());
    }
}
