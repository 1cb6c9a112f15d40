/*
 * Drives both the portrait and landscape finish screens through the same scenario, passing the
 * path of a small PNG in the cache folder as the launch extra and expecting the screen to show it.
 * Confirming must finish with result code 2, return the same path under a second extra and keep
 * the file. Cancelling a fresh launch must finish and delete the file.
 */
package com.alnora.bjhls.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnora.bjhls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {

    /**
     * Writes a real 4x4 PNG so the screen has a decodable file to load, then runs the activity
     * through setup so its views exist before the caller clicks them.
     */
    private Activity start(Class<? extends Activity> type, File picture) throws Exception {
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("tmpsavepath", picture.getPath());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void showsThePictureThenKeepsOrDeletesIt() throws Exception {
        for (Class<? extends Activity> type : java.util.List.of(FinishActivity.class, FinishActivity_Land.class)) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
            Activity activity = start(type, picture);
            assertNotNull(((ImageView) activity.findViewById(R.id.imageView1)).getDrawable());
            activity.findViewById(R.id.btn_sure).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(2, shadowOf(activity).getResultCode());
            assertEquals(picture.getPath(), shadowOf(activity).getResultIntent().getStringExtra("finalsavepath"));
            assertTrue(picture.exists());

            // Confirming kept the file, so the second launch reuses it to check that cancelling
            // finishes the screen and deletes the file.
            activity = start(type, picture);
            activity.findViewById(R.id.btn_cancel).performClick();
            assertTrue(activity.isFinishing());
            assertFalse(picture.exists());
        }
    }
}
