/*
 * Shows the children of one tour in a two-column staggered grid. onCreate reads tour_id from the
 * intent, looks up its GeoCoordinate in MyApp, and closes at once if there is none. Otherwise
 * initData fills spotObjects from the coordinate's CityObject or SceneObject, and initView then
 * sizes square cells and binds the grid. Tapping a SpotPlace opens DetailSpotTestActivity with a
 * position adjusted by its parent's scene count. Tapping a SceneObject opens SubSceneActivity. The
 * options menu opens SearchActivity.
 */
package com.alnora.bjhls.spotview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alnora.bjhls.BaseAppCompatActivity;
import com.alnora.bjhls.DetailSpotTestActivity;
import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.R;
import com.alnora.bjhls.data.CityObject;
import com.alnora.bjhls.data.ITourData;
import com.alnora.bjhls.data.SceneObject;
import com.alnora.bjhls.data.SpotPlace;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;
import com.alnora.bjhls.search.SearchActivity;
import com.alnora.bjhls.service.GeoCoordinate;
import com.alnora.bjhls.service.GlobalParam;
import com.alnora.bjhls.staggeredview.StaggeredGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 定点游览子景点列表
 */
public class SpotActivityV3 extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Stays -1 when the intent carries no tour_id.
     */
    private int                   tour_id  = -1;
    /**
     * Filled by initData before initView hands it to the adapter. The click handler indexes this
     * list by grid position.
     */
    private List<ITourData> spotObjects = new ArrayList<>();
    /**
     * Set to 0 in onCreate and forwarded unchanged to both the detail screen and the search
     * screen.
     */
    private int                   spinnerindex;
    private RecyclerView rv_spotPlace;
    private StaggeredGridAdapter staggeredGridAdapter;

    /**
     * When onCreate finishes early, Android skips onResume, so the adapter that is still null is
     * never touched here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        staggeredGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        tour_id = intent.getExtras().getInt("tour_id", -1);
        Log.e("SpotActivityV3", "tour_id:" + tour_id);

        // If no coordinate is found, the activity closes before any layout or adapter is built.
        GeoCoordinate spotTag = MyApp.getSpotForTourId(tour_id);
        if (spotTag == null) {
            finish();
            return;
        }
        // Must run before initView, because the adapter is created from spotObjects.
        initData();
        spinnerindex = 0;
        initView();
        GlobalParam.tourDataUpdate(11);
    }

    private void initData() {
        // Clears the list first, so a second call replaces the items rather than appending them.
        spotObjects.clear();

        GeoCoordinate tag = MyApp.getSpotForTourId(tour_id);
        // Tags that are neither CityObject nor SceneObject leave the list empty, and the grid then
        // shows nothing.
        if (tag != null && tag.getTag() != null) {
            if (tag.getTag() instanceof CityObject) {
                CityObject cityObject = (CityObject) tag.getTag();
                spotObjects.addAll(cityObject.getAllITourData());
            } else if (tag.getTag() instanceof SceneObject) {
                SceneObject sceneObject = (SceneObject) tag.getTag();
                spotObjects.addAll(sceneObject.getAllITourData());
            }
        }
    }

    private void initView() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // widthPixels / densityDpi is integer division, so it truncates before the doubling. For
        // example, 1080 / 480 = 2, which gives 4 px of padding and cells of (1080 − 4) / 2 = 538
        // px.
        int paddingPx = (int) (displayMetrics.widthPixels / displayMetrics.densityDpi * 2.0);
        int iWidth2 = (displayMetrics.widthPixels - paddingPx) / 2;
        // Width and height get the same value, so cells are square. These static fields are set
        // before the layout is inflated and the adapter is created.
        DefinitionAdv.spotshowimgwidth = iWidth2;
        DefinitionAdv.spotshowimgHeight = iWidth2;
        setContentView(R.layout.layout_spotactivity_v3);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rv_spotPlace = (RecyclerView) findViewById(R.id.rv_spotPlace);
        // Two columns that scroll vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_spotPlace.setLayoutManager(staggeredGridLayoutManager);
        staggeredGridAdapter = new StaggeredGridAdapter(this, spotObjects,rv_spotPlace);
        rv_spotPlace.setAdapter(staggeredGridAdapter);
        staggeredGridAdapter.setOnItemClickListener(new StaggeredGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ITourData tourData,int position) {
                // Re-reads the item at this position from the activity's own list and acts only
                // when its tour id matches the clicked item's.
                ITourData td  = spotObjects.get(position);
                if (td.getTourId()==tourData.getTourId()) {
                    if (td instanceof SpotPlace) {
                        try {
                            // Looks up the clicked spot's parent by its type and id. A null parent
                            // does nothing.
                            ITourData iTourData = MyApp.getInstance().getTourData(td.getParentType(),td.getParentId());
                            int showposi = -1;
                            if (iTourData != null) {
                                if (iTourData instanceof CityObject) {
                                    CityObject tourCityObject = (CityObject) iTourData;
                                    if (tourCityObject.sceneList.size() > 0) {
                                        // The grid position is shifted back by the parent's scene
                                        // count. For example, position 5 with 3 scenes gives
                                        // listposi 2.
                                        showposi = position - tourCityObject.sceneList.size();
                                    } else {
                                        showposi = position;
                                    }
                                } else if (iTourData instanceof SceneObject) {
                                    SceneObject tourSceneObject = (SceneObject) iTourData;
                                    if (tourSceneObject.getSubSceneList().size() > 0) {
                                        showposi = position - tourSceneObject.getSubSceneList().size();
                                    } else {
                                        showposi = position;
                                    }
                                }
                                // showposi stays -1 when the parent is neither a city nor a scene.
                                // It is also -1 when, for example, position 2 has 3 scenes. In
                                // both cases no screen opens.
                                if (showposi!=-1){
                                    Log.e("test",""+showposi);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("spinnerindex", spinnerindex);
                                    bundle.putInt("listposi", showposi);
                                    // Carries the parent's tour id, not the clicked spot's.
                                    bundle.putInt("tour_id", iTourData.getTourId());
                                    bundle.putBoolean("forguid", false);
                                    bundle.putBoolean("forsearch", false);

                                    Intent intent = new Intent(SpotActivityV3.this, DetailSpotTestActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    GlobalParam.tourDataUpdate(12);
                                }
                            }


                        } catch (Exception e) {
                            // Any exception in this branch is only printed, and the tap does
                            // nothing.
                            e.printStackTrace();
                        }
                    } else if (td instanceof SceneObject) {
                        SceneObject sceneObject = (SceneObject) td;
                        // SubSceneActivity looks this value up by scene id in MyApp's sceneList.
                        int sub_scene_id = sceneObject.getScene_id();

                        Bundle bundle = new Bundle();
                        bundle.putInt("sub_scene_id", sub_scene_id);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(SpotActivityV3.this, SubSceneActivity.class);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_spot, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean ret = true;

        int id = menuItem.getItemId();
        // Only the coordinate item is handled here. Search opens with type 1, and any other item
        // goes to the superclass.
        if (id == R.id.menu_coordinate) {

            Intent intent = new Intent(this, SearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putInt("spinnerindex", spinnerindex);
            bundle.putBoolean("forguid", false);
            bundle.putBoolean("fromMap", false);

            intent.putExtras(bundle);
            startActivity(intent);

        } else {
            ret = super.onOptionsItemSelected(menuItem);
        }

        return ret;
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }
}
