/*
 * Checks where the scrolling text view draws its line. Text that fits is centred and stays put as
 * looper time passes, while text wider than the view starts at the left edge and moves left once
 * the main looper runs.
 */
package com.alnora.bjhls.curtain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MoveTextViewTest {

    /**
     * Captures the x passed to drawText by drawing onto a Canvas subclass; if nothing is drawn the
     * value stays NaN and every comparison fails.
     */
    private float drawnAt(MoveTextView view) {
        float[] x = {Float.NaN};
        view.onDraw(new Canvas() {
            @Override
            public void drawText(String text, float left, float y, Paint paint) {
                x[0] = left;
            }
        });
        return x[0];
    }

    @Test
    public void fittingTextIsCentredAndWideTextScrolls() {
        MoveTextView view = new MoveTextView(RuntimeEnvironment.getApplication());
        float width = view.getPaint().measureText("short");
        view.setText("short", 1000, 20);
        // The left edge is (1000 - textWidth) / 2, so a 40 pixel text would start at 480.
        assertEquals((1000 - width) / 2, drawnAt(view), 0.01);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals((1000 - width) / 2, drawnAt(view), 0.01);

        view.setText("a text far wider than its place", 5, 20);
        assertEquals(0, drawnAt(view), 0.01);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertTrue(drawnAt(view) < 0);
    }
}
