/*
 * Screen with a custom search action bar and a two-column staggered RecyclerView, whose title
 * comes from the launching intent's "title" extra. onCreate sizes square images at half the screen
 * width into shared DefinitionAdv fields. It then builds the bar before the content, because
 * initView attaches listeners to the bar's buttons. The search button opens SearchActivity, and
 * the RingPlayer callbacks are implemented but do nothing.
 */
package com.alnora.bjhls.staggeredview;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alnora.bjhls.BaseActivity;
import com.alnora.bjhls.ForJson.SpotTypeClass;
import com.alnora.bjhls.R;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;
import com.alnora.bjhls.happytour.utils.RingPlayer;
import com.alnora.bjhls.search.SearchActivity;
import com.alnora.bjhls.service.GlobalParam;
import com.alnora.bjhls.ui.StatusBarTint;

public class SpotActivityTestNew extends BaseActivity implements RingPlayer.OnStateChangedListener, View.OnClickListener {

    private int spinnerindex;
    private ImageButton menu_back;
    private ImageButton menu_coordinate;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private StaggeredGridAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Both values are ints, so this is integer division: a 1080-pixel-wide, 480 dpi screen
        // gives 1080 / 480 = 2, a spacing of 4 and an image side of (1080 - 4) / 2 = 538 pixels,
        // stored as both width and height in static fields.
        int horizontalSpacing = (int) (2 * (displayMetrics.widthPixels / displayMetrics.densityDpi));
        int iWidth2 = (displayMetrics.widthPixels - horizontalSpacing) / 2;
        DefinitionAdv.spotshowimgwidth = iWidth2;
        DefinitionAdv.spotshowimgHeight = iWidth2;
        // Must run after initActionBar, which finds the menu_back and menu_coordinate buttons that
        // initView uses.
        initView();
        String strTitle = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras the title stays empty.
            strTitle = bundle.getString("title");
        }
        tvTitle.setText(strTitle);
        // This value is forwarded to SearchActivity as spinnerindex.
        spinnerindex = 1000;
        SpotTypeClass.getInstance();
        GlobalParam.tourDataUpdate(11);
    }

    /**
     * Tints the status bar and replaces the action bar content with the actionbar_search layout,
     * then looks up its back, title and search views.
     */
    private void initActionBar() {
        StatusBarTint.tintActivity(this);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // 向ActionBar中添加自定义布局的部分
        actionBar.setCustomView(R.layout.actionbar_search);
        menu_back = (ImageButton) actionBar.getCustomView().findViewById(R.id.menu_back);
        menu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpotActivityTestNew.this.finish();
            }
        });
        tvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.txt_title);
        menu_coordinate = (ImageButton) actionBar.getCustomView().findViewById(R.id.menu_coordinate);
    }

    private void initView() {
        setContentView(R.layout.spottest_new);
        // Replaces the back listener set in initActionBar; both finish the activity.
        menu_back.setOnClickListener(this);
        menu_coordinate.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_main);
        recyclerView.setHasFixedSize(true);
        // Two vertical columns whose items may differ in height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter == null) {
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                finish();
                break;
            case R.id.menu_coordinate:
                Intent intent = new Intent(this, SearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("spinnerindex", spinnerindex);
                bundle.putBoolean("forguid", false);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * The RingPlayer callbacks are left empty, so player events have no effect on this screen.
     */
    @Override
    public void onError(int error) {

    }

    @Override
    public void onPauseEvent(String url, float percentage) {

    }

    @Override
    public void onOnlinePlayStop() {

    }

    @Override
    public void onStartOnlinePlay(String url) {

    }

    @Override
    public void onStateChanged(int state) {

    }
}
