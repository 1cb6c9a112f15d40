/*
 * Checks the two-card choice of XunfeiSelectActivity. Card 1 starts selected, with its marker
 * shown, a white background and the confirm icon on the fab. Tapping card 2 moves the marker, dims
 * card 1 to the half-alpha colour and switches the fab to the arrow icon.
 */
package com.alnora.bjhls.total;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.alnora.bjhls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XunfeiSelectActivityTest {

    @Test
    public void tappingACardSelectsIt() {
        XunfeiSelectActivity activity = Robolectric.buildActivity(XunfeiSelectActivity.class).setup().get();
        View card1 = activity.findViewById(R.id.cardView1);
        View card2 = activity.findViewById(R.id.cardView2);
        FloatingActionButton fab = activity.findViewById(R.id.fab);
        // Read from resources so the check follows the colour resource rather than a copied value.
        int half = activity.getResources().getColor(R.color.color_xunfei_card_half_alpha);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_card1_select).getVisibility());
        assertEquals(Color.WHITE, ((ColorDrawable) card1.getBackground()).getColor());
        // The Robolectric shadow reports which drawable resource the fab image was created from.
        assertEquals(R.drawable.fab_confirm, shadowOf(fab.getDrawable()).getCreatedFromResId());

        card2.performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_card1_select).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_card2_select).getVisibility());
        assertEquals(half, ((ColorDrawable) card1.getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) card2.getBackground()).getColor());
        assertEquals(R.drawable.fab_arrow, shadowOf(fab.getDrawable()).getCreatedFromResId());
    }
}
