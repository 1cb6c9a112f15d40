/*
 * Lets the user pick one of two cards on a selection screen, highlighting the chosen one and
 * switching the floating button's icon to match. onCreate builds the views through initView and
 * then selects the first card, so the screen always opens with a selection. Both card clicks go
 * through onClick into select, which holds the single place that decides how each card looks and
 * keeps selectedCardView pointing at the current choice.
 */
package com.alnora.bjhls.total;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alnora.bjhls.R;

public class XunfeiSelectActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Both cards register this activity as their click listener, and select refers to them by
     * field, so they must be bound before any selection happens.
     */
    private CardView cardView1,cardView2;
    private LinearLayout ll_card1_select, ll_card2_select;
    private Button btn_download;
    private CardView selectedCardView;
    private FloatingActionButton fab;
    /**
     * Resolved once in initView: white marks the chosen card, the half-alpha colour marks the
     * other one.
     */
    private int selectedColor, unselectedColor;
    private Drawable fab_arrow, fab_confirm;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Must run after initView, because select reads the card, marker and button fields that
        // initView fills in.
        select(cardView1);
    }

    private void initView()
    {
        setContentView(R.layout.activity_xunfei_select);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        cardView1 = (CardView) findViewById(R.id.cardView1);
        cardView2 = (CardView) findViewById(R.id.cardView2);
        ll_card1_select = (LinearLayout) findViewById(R.id.ll_card1_select);
        ll_card2_select = (LinearLayout) findViewById(R.id.ll_card2_select);
        cardView1.setOnClickListener(this);
        cardView2.setOnClickListener(this);
        btn_download = (Button) findViewById(R.id.btn_download);
        selectedColor = getResources().getColor(android.R.color.white);
        unselectedColor = getResources().getColor(R.color.color_xunfei_card_half_alpha);
        fab_arrow = getResources().getDrawable(R.drawable.fab_arrow);
        fab_confirm = getResources().getDrawable(R.drawable.fab_confirm);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The progress bar starts hidden, though it still takes up its space in the layout because
        // INVISIBLE is used rather than GONE.
        progressBar.setVisibility(View.INVISIBLE);
    }
    /**
     * Resets both cards to the unselected look first, then styles only the matching one, so
     * exactly one marker is ever visible; a view whose id matches neither card leaves both cards
     * unselected.
     */
    private void select(CardView cardView) {
        selectedCardView = cardView;
        ll_card1_select.setVisibility(View.INVISIBLE);
        ll_card2_select.setVisibility(View.INVISIBLE);
        cardView1.setCardBackgroundColor(unselectedColor);
        cardView2.setCardBackgroundColor(unselectedColor);
        if (cardView.getId() == R.id.cardView1) {
            ll_card1_select.setVisibility(View.VISIBLE);
            cardView1.setCardBackgroundColor(selectedColor);
            // The first card shows the confirm icon, and the second card shows the arrow icon.
            fab.setImageDrawable(fab_confirm);
        }
        else if (cardView.getId() == R.id.cardView2) {
            ll_card2_select.setVisibility(View.VISIBLE);
            cardView2.setCardBackgroundColor(selectedColor);
            fab.setImageDrawable(fab_arrow);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps a click to its card by view id; a click from any other view is ignored.
        switch (v.getId()) {
            case R.id.cardView1:
                select(cardView1);
                break;
            case R.id.cardView2:
                select(cardView2);
                break;
        }
    }

}
