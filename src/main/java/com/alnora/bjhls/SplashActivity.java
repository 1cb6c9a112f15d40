/*
 * Loads the tour data, opens the spot screen for the top item and then closes itself; with no data
 * it only closes.
 */
package com.alnora.bjhls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alnora.bjhls.data.CityObject;
import com.alnora.bjhls.data.ITourData;
import com.alnora.bjhls.data.SceneObject;
import com.alnora.bjhls.spotview.SpotActivityV3;

/**
 * 启动页: 读入导游数据, 打开最上层的城市 (没有城市时为最上层的景区)
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().loadTourData();
		ITourData top = null;
		// Map order puts cities first, so the first city ends the search. Without cities, the
		// first scene with no parent wins, because later scenes leave top unchanged.
		for (ITourData data : MyApp.getInstance().tourDataMap.values()) {
			if (data instanceof CityObject) {
				top = data;
				break;
			}
			if (top == null && data instanceof SceneObject && data.getParentId() == -1) {
				top = data;
			}
		}
		if (top != null) {
			startActivity(new Intent(this, SpotActivityV3.class).putExtra("tour_id", top.getTourId()));
		}
		finish();
	}
}
