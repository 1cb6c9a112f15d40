/*
 * Checks that the report control switches between its two children. The play view starts hidden,
 * the report view's hide button swaps them, and a touch release on the play view swaps them back.
 */
package com.alnora.bjhls.spotreport;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alnora.bjhls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportControlTest {

    @Test
    public void hidingTheReportShowsThePlayViewAndBack() {
        ReportControl control = new ReportControl(RuntimeEnvironment.getApplication());
        View playView = control.getChildAt(0);
        View reportView = control.getChildAt(1);
        assertEquals(View.GONE, playView.getVisibility());

        reportView.findViewById(R.id.view_hide).performClick();
        assertEquals(View.VISIBLE, playView.getVisibility());
        assertEquals(View.GONE, reportView.getVisibility());

        long now = SystemClock.uptimeMillis();
        // A single up event at x 300, with no down before it, is enough to bring the report view
        // back.
        playView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 10, 0));
        assertEquals(View.VISIBLE, reportView.getVisibility());
        assertEquals(View.GONE, playView.getVisibility());
    }
}
