/*
 * Shows the name and brief of the spot whose id comes in the intent, using the shared detail_info
 * layout.
 */
package com.alnora.bjhls.spotrectification;

import android.os.Bundle;
import android.widget.TextView;

import com.alnora.bjhls.BaseActivity;
import com.alnora.bjhls.R;
import com.alnora.bjhls.data.SpotPlace;
import com.alnora.bjhls.service.GlobalParam;

/**
 * 景区 (target_id) 的一个探索点 (id)
 */
public class SpotExploreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_info);
		// A missing extra gives -1. If the id is not a loaded spot the screen closes at once, and
		// the return keeps the views from being filled.
		SpotPlace spot = GlobalParam.getInstance().getSpotPlaceForId(getIntent().getIntExtra("id", -1));
		if (spot == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.tv_title)).setText(spot.getName());
		((TextView) findViewById(R.id.tv_content)).setText(spot.getBrief());
	}
}
