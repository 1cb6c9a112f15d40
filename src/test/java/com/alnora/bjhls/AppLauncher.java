/*
 * Drives a Robolectric start of the whole app. launch follows each activity that starts another
 * until it reaches a screen that starts none. start can first copy a local data folder into the
 * app's AudioTour folder; it then launches and prints the last screen's class and the names it
 * lists.
 */
package com.alnora.bjhls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Starts the app as Android does: the manifest's launcher activity (the Application from the
 * manifest is already created), then each screen it opens, and prints what the first screen
 * shows. Run: mvn -q test -Dtest=AppLauncher -Daudiotour=FOLDER (an AudioTour data folder).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** the screen the start ends on */
    public static Activity launch() throws Exception {
        // The launcher intent comes from the manifest entry for this package. If it is null, the
        // loop never runs and launch returns null.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            // Each started intent must name its component class, because only that class name is
            // used to build the next screen.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the full start of the activity's lifecycle, so any activity it starts
            // during those steps is caught by the next line.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Takes the next intent this activity started, or null if it started none; null ends
            // the loop, so the last built activity is returned.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** the names a screen lists */
    public static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        // Only touchable views are scanned, and in each one findViewById returns the first tv_name
        // in its subtree, such as the title in a clickable list row.
        for (android.view.View view : activity.getWindow().getDecorView().getTouchables()) {
            TextView name = view.findViewById(R.id.tv_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void start() throws Exception {
        // Without the audiotour property the data folder is left as it is.
        String folder = System.getProperty("audiotour");
        if (folder != null) {
            Path from = Paths.get(folder);
            Path to = new File(MyApp.getInstance().getStorageAudioTourPathString()).toPath();
            try (Stream<Path> files = Files.walk(from)) {
                // Files.walk yields the root first, so each folder is created before its files.
                // Files.copy throws if a target file already exists.
                for (Path file : (Iterable<Path>) files::iterator) {
                    // The relative path from the source root is resolved under AudioTour, which
                    // keeps the folder layout.
                    Path target = to.resolve(from.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(file, target);
                    }
                }
            }
        }
        Activity first = launch();
        System.out.println("first screen: " + first.getClass().getSimpleName() + " " + names(first));
    }
}
