/*
 * Robolectric test of ImageDownloaderAsyncTask. picture writes an 8x8 PNG under image/<size>/<key>
 * on the served folder, and task builds a task for an int or String key with no ImageView. run
 * executes it with the url and cache flags and returns the first callback value. The server is
 * stopped midway, so later runs can only be answered by the cache, the default bitmap or a
 * failure.
 */
package com.alnora.bjhls.total.imagedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.alnora.bjhls.happytour.utils.DefinitionAdv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import tourserver.TourDataServer;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderAsyncTaskTest {

    @Rule
    public TemporaryFolder serverFolder = new TemporaryFolder();

    private void picture(String path) throws Exception {
        File file = new File(serverFolder.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private ImageDownloaderAsyncTask task(Object key, int type, List<Object> result) {
        OnImageDownloadedReturn back = new OnImageDownloadedReturn() {
            public void onSuccess(Bitmap bmp, ImageView iv) {
                result.add(bmp);
            }

            public void onFailed() {
                result.add("failed");
            }
        };
        // An Integer key picks the id constructor; anything else is cast to String.
        return key instanceof Integer ? new ImageDownloaderAsyncTask((Integer) key, null, type, back)
                : new ImageDownloaderAsyncTask((String) key, null, type, back);
    }

    private Object run(Object key, int type, boolean link, boolean cache) throws Exception {
        List<Object> result = new ArrayList<>();
        ImageDownloaderAsyncTask task = task(key, type, result);
        task.setUseUrl(link);
        task.setUseCache(cache);
        task.execute();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Throws if no callback ran, since only a callback adds to result.
        return result.get(0);
    }

    @Test
    public void downloadsKeepsInCacheAndFallsBack() throws Exception {
        TourDataServer server = new TourDataServer(serverFolder.getRoot(), 0);
        DefinitionAdv.SERVER_ROOT = server.getRoot();
        picture("image/2/7");
        picture("image/1/abc");
        picture("image/3/5");
        picture("image/2/link");
        Object mid = run(7, ImageDownloaderClass.mid, false, true);
        Object big = run("abc", ImageDownloaderClass.big, false, true);
        Object small = run(5, ImageDownloaderClass.small, false, true);
        // With the url flag the key is a full address; size=2&md5=link is answered from
        // image/2/link.
        Object link = run(server.getRoot() + "/tour/image?size=2&md5=link", ImageDownloaderClass.mid, true, true);
        server.stop();

        for (Object bmp : List.of(mid, big, small, link)) {
            assertNotSame(ImageDownloaderAsyncTask.default_bmp, bmp);
        }
        // The server is down, so getting the very same Bitmap back shows it came from the cache.
        assertSame(mid, run(7, ImageDownloaderClass.mid, false, true));
        // With the cache on, an image that cannot be fetched yields the shared default_bmp; with
        // the cache off, onFailed is called instead.
        assertSame(ImageDownloaderAsyncTask.default_bmp, run(8, ImageDownloaderClass.mid, false, true));
        assertEquals("failed", run(9, ImageDownloaderClass.mid, false, false));

        ImageDownloaderAsyncTask.release();
        // release recycles the cached bitmaps, and a later request must not hand out a recycled
        // one.
        assertTrue(((Bitmap) mid).isRecycled());
        assertFalse(((Bitmap) run(7, ImageDownloaderClass.mid, false, true)).isRecycled());
    }
}
