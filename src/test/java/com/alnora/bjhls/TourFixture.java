/*
 * Builds the test tour on disk under AudioTour, then asks MyApp to load it, so tests read the data
 * the way the app does. Cities are written under c/, scenes under s/ and spots under p/<id>/. Each
 * has an index.xml, and containers also have a spot.xml listing their children. Audio files are
 * registered with Robolectric's media player so that each reports a length of 10 s.
 */
package com.alnora.bjhls;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/**
 * Writes a small tour into AudioTour as DataDownloadClass saves it and loads it:
 * city 1 holds scene 10 and spot 100; scene 10 holds sub-scene 11 and spots 101, 102 (explore);
 * scene 11 holds spot 103. Spot 101 and scene 10 have audio files of 10 s, scene 10 a radius of 2 km.
 */
public class TourFixture {

    /**
     * path is relative to AudioTour. Missing folders are created, and an existing file is
     * replaced.
     */
    public static void write(String path, String text) throws Exception {
        File file = new File(MyApp.getInstance().getStorageAudioTourPathString(), path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    public static void load() throws Exception {
        write("c/1/index.xml", "<city name=\"北京\" lat=\"39.9\" lng=\"116.4\"/>");
        write("c/1/spot.xml", "<spots><scene id=\"10\"/><spot id=\"100\"/></spots>");
        write("c/1/guide.xml", "<guide>北京导游词</guide>");
        // The note is 园林 repeated 60 times, which makes 120 characters.
        write("s/10/index.xml", "<scene name=\"颐和园\" lat=\"39.99\" lng=\"116.27\" type=\"1\" note=\"" + "园林".repeat(60) + "\""
                + " ticket=\"30元\" tips=\"\" tts=\"园内导游词\" images=\"a.jpg,b.jpg\" score=\"4\""
                + " audio=\"10.mp3\" sceneaudio=\"10in.mp3\" radius=\"2000\"/>");
        write("s/10/spot.xml", "<spots><scene id=\"11\"/><spot id=\"101\"/><spot id=\"102\"/></spots>");
        write("s/10/guide.xml", "<guide>颐和园导游词</guide>");
        write("s/11/index.xml", "<scene name=\"佛香阁\" lat=\"39.998\" lng=\"116.27\" score=\"5\"/>");
        write("s/11/spot.xml", "<spots><spot id=\"103\"/></spots>");
        spot(100, "天安门", 0, "39.905", "116.397", "");
        spot(101, "长廊", 0, "39.997", "116.273", "101.mp3");
        spot(102, "石舫", 3, "39.998", "116.268", "");
        spot(103, "智慧海", 0, "40.0", "116.27", "");
        for (String audio : new String[] {"101.mp3", "10.mp3", "10in.mp3"}) {
            write("audio/" + audio, "mp3");
            // MediaInfo(10000, 0) gives a 10000 ms duration with no preparation delay, keyed by
            // the same full path the app will open.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioPath(audio)), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        // Loading runs last, so every file exists before MyApp reads the tour.
        MyApp.getInstance().loadTourData();
    }

    public static String audioPath(String name) {
        return MyApp.getInstance().getStorageAudioTourPathString() + "/audio/" + name;
    }

    private static void spot(int id, String name, int type, String lat, String lng, String audio) throws Exception {
        write("p/" + id + "/index.xml", "<spot name=\"" + name + "\" type=\"" + type + "\" lat=\"" + lat
                + "\" lng=\"" + lng + "\" audio=\"" + audio + "\" score=\"" + id % 10 + "\"/>");
        // 1.txt becomes the spot's brief, for example 天安门简介 in its map JSON, and 2.txt holds its
        // guide text.
        write("p/" + id + "/1.txt", name + "简介");
        write("p/" + id + "/2.txt", name + "导游词");
    }
}
