/*
 * Checks two custom dialogs shown over a plain activity. The centred dialog shows the set title
 * and message, keeps the default cancel label when given an empty negative name, can hide its
 * negative button and closes after its positive listener runs. The check dialog reports its box
 * state, runs every listener in click order without closing, and lets the caller enable or disable
 * the negative button.
 */
package com.alnora.bjhls.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnora.bjhls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    /**
     * A bare activity set up through its lifecycle gives the dialogs a context to be shown in.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void alignCenterDialogShowsTextsAndClosesOnButton() {
        List<String> clicks = new ArrayList<>();
        CustomAlertDialogAlignCenter dialog = new CustomAlertDialogAlignCenter(activity);
        dialog.setTitle("Title");
        dialog.setMessage("Message");
        // An empty name is expected to leave the default cancel text on the button, as the
        // assertion below checks.
        dialog.setNegativeName("");
        dialog.setPositiveName("Go");
        dialog.setPositiveClickListener(v -> clicks.add("positive"));
        dialog.show();

        assertEquals("Title", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Message", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        Button negative = dialog.findViewById(R.id.dialog_negative_button);
        assertEquals(activity.getString(R.string.text_dialog_cancle), negative.getText().toString());
        dialog.setNegativeButtonGone();
        assertEquals(View.GONE, negative.getVisibility());

        ((Button) dialog.findViewById(R.id.dialog_positive_button)).performClick();
        assertEquals(List.of("positive"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void checkDialogKeepsOpenAndReportsTheBox() {
        List<String> clicks = new ArrayList<>();
        CustomAlterDialogforcheck dialog = new CustomAlterDialogforcheck(activity);
        dialog.setMessage("Message");
        // Zero is passed where a name would go, and the button is still expected to show the
        // default cancel text.
        dialog.setNegativeName(0);
        dialog.setNegativeClickListener(v -> clicks.add("negative"));
        dialog.setPositiveName("Go");
        dialog.setPositiveClickListener(v -> clicks.add("positive"));
        dialog.setCheckClickListener(v -> clicks.add("check"));
        dialog.show();

        assertFalse(dialog.ischeck());
        ((CheckBox) dialog.findViewById(R.id.check)).performClick();
        assertTrue(dialog.ischeck());
        Button negative = dialog.findViewById(R.id.dialog_negative_button);
        assertEquals(activity.getString(R.string.text_dialog_cancle), negative.getText().toString());
        negative.performClick();
        ((Button) dialog.findViewById(R.id.dialog_positive_button)).performClick();
        assertEquals(List.of("check", "negative", "positive"), clicks);
        // Unlike the centred dialog, the check dialog stays open after both of its buttons are
        // clicked.
        assertTrue(dialog.isShowing());

        // cancelclickable(false) disables the negative button and cancelclickable(true) enables it
        // again.
        dialog.cancelclickable(false);
        assertFalse(negative.isEnabled());
        dialog.cancelclickable(true);
        assertTrue(negative.isEnabled());
    }
}
