/*
 * Hosts a DestinationFragment and fills it with three city lists: hot (type 4), domestic (5) and
 * foreign (6). Each list is fetched through MoreActivity.loadCitys into its own list, and all
 * three loads share one callback.
 */
package com.alnora.bjhls.total;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alnora.bjhls.total.fragment.DestinationFragment;
import com.alnora.bjhls.total.model.CityObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 承载 total 部分页面 (MyFragment) 的界面
 */
public class MyActivity extends AppCompatActivity {

	/** the pictures its pages loaded */
	public List<Bitmap> bmps = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final DestinationFragment fragment = new DestinationFragment();
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		final List<CityObject> hot = new ArrayList<CityObject>();
		final List<CityObject> local = new ArrayList<CityObject>();
		final List<CityObject> foreign = new ArrayList<CityObject>();
		Runnable show = new Runnable() {
			@Override
			public void run() {
				fragment.setData(hot, local, foreign);
			}
		};
		// Run once first so the fragment gets three empty lists at once. After that, each finished
		// load reruns show with all three lists, whether or not the others have filled yet.
		show.run();
		MoreActivity.loadCitys(4, hot, show);
		MoreActivity.loadCitys(5, local, show);
		MoreActivity.loadCitys(6, foreign, show);
	}
}
