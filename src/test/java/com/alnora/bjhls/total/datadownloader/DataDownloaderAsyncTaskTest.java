/*
 * Robolectric tests of DataDownloaderAsyncTask against a TourDataServer. serve places each file at
 * data/<id>/<type>/<n>/<name>, and download runs the task to its end and returns the callbacks it
 * made. Type 0 files land in AudioTour/c/<id> on external storage, and type 3 files in
 * AudioTour/p/<id>.
 */
package com.alnora.bjhls.total.datadownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.alnora.bjhls.happytour.utils.DefinitionAdv;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import tourserver.TourDataServer;

@RunWith(RobolectricTestRunner.class)
public class DataDownloaderAsyncTaskTest {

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

    private void serve(String path, String text) throws Exception {
        File file = new File(serverFolder.getRoot(), "data/" + path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private List<String> download(int id, int type) throws Exception {
        List<String> results = new ArrayList<>();
        // Each callback appends to results, so the test can check that exactly one outcome is
        // reported.
        DataDownloaderAsyncTask task = new DataDownloaderAsyncTask(id, type, new OnDataDownloadReturn() {
            @Override
            public void OnDataDownloadSuccess() {
                results.add("success");
            }

            @Override
            public void OnDataDownloadFailed(int errorCode) {
                results.add("failed " + errorCode);
            }
        });
        task.execute();
        // get blocks until the background work ends; idling the main looper then runs the
        // callbacks posted to it, so results is complete on return.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void downloadsACitysFilesIntoANewAudioTourFolder() throws Exception {
        serve("7/0/0/index.xml", "<city/>");
        serve("7/0/1/spot.xml", "<spots/>");
        serve("7/0/2/guide.xml", "<guide/>");
        // Three numbered folders are served here; success is reported once and the files keep
        // their served names.
        assertEquals(List.of("success"), download(7, 0));
        File folder = new File(Environment.getExternalStorageDirectory(), "AudioTour/c/7");
        assertEquals("<city/>", Files.readString(new File(folder, "index.xml").toPath()));
        assertEquals("<spots/>", Files.readString(new File(folder, "spot.xml").toPath()));
    }

    @Test
    public void keepsFilesAlreadyThereAndFailsWithNothing() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "AudioTour/p/5");
        folder.mkdirs();
        Files.writeString(new File(folder, "1.txt").toPath(), "local");
        serve("5/3/0/index.xml", "<spot/>");
        serve("5/3/1/1.txt", "remote");
        serve("5/3/2/2.txt", "speech");
        // A file already in the target folder is not overwritten, while a missing one is fetched.
        assertEquals(List.of("success"), download(5, 3));
        assertEquals("local", Files.readString(new File(folder, "1.txt").toPath()));
        assertEquals("speech", Files.readString(new File(folder, "2.txt").toPath()));

        // With nothing served for id 9 the download fails with code 200; so does id 8 below, where
        // only folder 0 is served.
        assertEquals(List.of("failed 200"), download(9, 2));
        serve("8/0/0/index.xml", "<city/>");
        assertEquals(List.of("failed 200"), download(8, 0));
    }
}
