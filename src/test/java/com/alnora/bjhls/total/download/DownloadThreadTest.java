/*
 * Robolectric tests of DownloadThread, which fetches the data and audio zips of one package,
 * unpacks them under the audio tour storage and reports through DownloadReturn. zip builds the
 * packages on the served folder at down/10/2/1/data.zip and down/10/2/2/audio.zip. download runs
 * the thread to its end and returns the events it heard.
 */
package com.alnora.bjhls.total.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.downloadPack.DownloadHistoryObject;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;
import com.alnora.bjhls.total.model.DownloadDataPackageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import tourserver.TourDataServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {

    @Rule
    public TemporaryFolder serverFolder = new TemporaryFolder();
    private TourDataServer server;
    private final DownloadDataPackageObject scene = new DownloadDataPackageObject(2, 10, "颐和园", 100, 100);
    /**
     * Synchronized because the callbacks run on the download thread; heard is shared by all
     * downloads in a test, which clear it between them.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    /**
     * Kept in a field so the listener can stop the running thread.
     */
    private DownloadThread thread;

    @Before
    public void start() throws Exception {
        server = new TourDataServer(serverFolder.getRoot(), 0);
        DefinitionAdv.SERVER_ROOT = server.getRoot();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void zip(String path, String... entries) throws Exception {
        File file = new File(serverFolder.getRoot(), path);
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // Each entry holds its own name as content, so a file read later shows which entry
                // it came from.
                out.write(entry.getBytes());
                out.closeEntry();
            }
        }
    }

    private List<String> download(boolean stopAtFirstProgress) throws Exception {
        thread = new DownloadThread(scene, new DownloadReturn() {
            public void onSuccess(DownloadDataPackageObject o) {
                heard.add("success");
            }

            public void onFailed(DownloadDataPackageObject o, int failedtype) {
                heard.add("failed " + failedtype);
            }

            public void onForceStoped(DownloadDataPackageObject o) {
                heard.add("stopped");
            }

            public void onProgress(DownloadDataPackageObject o, int progressType, long now, long total, int dataType) {
                // Each progressType and dataType pair is recorded once, at its first report, so
                // repeated progress collapses to one line.
                if (!heard.contains("progress " + progressType + " " + dataType)) {
                    heard.add("progress " + progressType + " " + dataType);
                }
                if (stopAtFirstProgress) {
                    thread.stopDownload();
                }
            }
        });
        thread.start();
        // join makes sure every callback has run before heard is returned.
        thread.join();
        return heard;
    }

    @Test
    public void downloadsAndUnzipsDataAndAudioAndRecordsThem() throws Exception {
        zip("down/10/2/1/data.zip", "data/", "data/s/10/index.xml");
        zip("down/10/2/2/audio.zip", "audio/10.mp3");
        // Data (dataType 1) reports -120 then -121, then audio (dataType 2) does the same, then
        // success.
        assertEquals(List.of("progress -120 1", "progress -121 1", "progress -120 2", "progress -121 2", "success"), download(false));
        String root = MyApp.getInstance().getStorageAudioTourPathString();
        // The data/ prefix of data.zip entries is dropped on unpacking, while audio entries keep
        // their audio/ folder.
        assertEquals("data/s/10/index.xml", Files.readString(new File(root, "s/10/index.xml").toPath()));
        assertEquals("audio/10.mp3", Files.readString(new File(root, "audio/10.mp3").toPath()));
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(
                new File(MyApp.getInstance().getFilesDir(), MyApp.DOWNLOAD_HISTORY_FILE)))) {
            // The history file holds a serialized DownloadHistoryObject whose map lists, under key
            // 10, each unpacked path relative to the storage root.
            assertEquals(List.of("/s/10/index.xml", "/audio/10.mp3"), ((DownloadHistoryObject) in.readObject()).getFileMap().get(10));
        }
    }

    @Test
    public void failsForAMissingPackageOrNetworkAndStopsOnRequest() throws Exception {
        // Nothing is served yet, so the first zip is not found.
        assertEquals(List.of("failed " + DownloadClass.ERROR_FILE_NOT_FOUND), download(false));

        heard.clear();
        zip("down/10/2/1/data.zip", "../evil.txt");
        // An entry whose path climbs out of the target folder must fail the download with
        // FAILED_TYPE_SERVER and write nothing outside.
        assertEquals(List.of("progress -120 1", "progress -121 1", "failed " + DownloadClass.FAILED_TYPE_SERVER), download(false));
        assertFalse(new File(MyApp.getInstance().getStorageAudioTourPathString(), "../evil.txt").exists());

        heard.clear();
        zip("down/10/2/1/data.zip", "data/s/10/index.xml");
        zip("down/10/2/2/audio.zip", "audio/10.mp3");
        assertEquals(List.of("progress -120 1", "stopped"), download(true));
        // Stopping at the first progress reports stopped and deletes the partial tmp/2_10data.zip.
        assertFalse(new File(MyApp.getInstance().getStorageAudioTourPathString(), "tmp/2_10data.zip").exists());

        heard.clear();
        // A local port with no server, plus no active network, must report FAILED_TYPE_NETWORK.
        DefinitionAdv.SERVER_ROOT = "http://127.0.0.1:1";
        shadowOf((ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(List.of("failed " + DownloadClass.FAILED_TYPE_NETWORK), download(false));
    }
}
