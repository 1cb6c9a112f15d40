/*
 * Robolectric tests of the guide settings screen. The first test stores values through
 * GlobalParam, checks that the switches show them, toggles each switch, and reopens the screen to
 * see the flipped values kept. The second checks that the speech engine and screen size are set up
 * once, and that both the toolbar's back button and the back key finish the screen.
 */
package com.alnora.bjhls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.alnora.bjhls.happytour.utils.DefinitionAdv;
import com.alnora.bjhls.service.GlobalParam;
import com.iflytek.cloud.SpeechUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideSettingActivityTest {

    private GuideSettingActivity open() {
        return Robolectric.buildActivity(GuideSettingActivity.class).setup().get();
    }

    private boolean checked(GuideSettingActivity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void switchesShowAndSaveTheSettings() {
        // These values are set before open, because the screen reads them when it is created.
        GlobalParam.setShowCommodSpot(false);
        GlobalParam.setShowPeripherySpot(true);
        GlobalParam.setAppAutoPlay(false);
        GlobalParam.getInstance().setScenicAreaRecordFoots(true);
        GuideSettingActivity activity = open();
        assertFalse(checked(activity, R.id.slideSwitch_common));
        assertTrue(checked(activity, R.id.slideSwitch_periphery));
        assertFalse(checked(activity, R.id.slideSwitch_auto_play));
        assertFalse(checked(activity, R.id.slideSwitch_bg_audio));
        assertTrue(checked(activity, R.id.slideSwitch_foot));
        // With these settings the no-report row is expected to be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_slideSwitch_spot_noreport).getVisibility());

        // Four switches are toggled through their row containers and auto-play through the switch
        // itself, so both click paths are covered.
        activity.findViewById(R.id.rl_slideSwitch_common).performClick();
        activity.findViewById(R.id.rl_slideSwitch_periphery).performClick();
        activity.findViewById(R.id.slideSwitch_auto_play).performClick();
        activity.findViewById(R.id.rl_slideSwitch_bg_audio).performClick();
        activity.findViewById(R.id.rl_slideSwitch_foot).performClick();

        // A fresh instance reads the stored values, which shows that each click saved its setting
        // rather than only changing the view.
        activity = open();
        assertTrue(checked(activity, R.id.slideSwitch_common));
        assertFalse(checked(activity, R.id.slideSwitch_periphery));
        assertTrue(checked(activity, R.id.slideSwitch_auto_play));
        assertTrue(checked(activity, R.id.slideSwitch_bg_audio));
        assertFalse(checked(activity, R.id.slideSwitch_foot));
    }

    @Test
    public void baseScreenSetsUpOnceAndClosesOnBack() {
        GuideSettingActivity activity = open();
        // Opening the screen is expected to create the iFlytek SpeechUtility and record a screen
        // width above zero.
        SpeechUtility utility = SpeechUtility.getUtility();
        assertNotNull(utility);
        assertTrue(DefinitionAdv.getScreenWidth() > 0);
        open();
        // A second open must keep the same utility object, so the engine is not created again.
        assertSame(utility, SpeechUtility.getUtility());

        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is found by type, since it is an ImageButton child of
        // the toolbar.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());

        activity = open();
        // The back key is expected to finish the screen just as the toolbar button does.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
