/*
 * Shows a city's name and visit count, taken from the CityObject passed as the serialized "object"
 * extra.
 */
package com.alnora.bjhls.total;

import android.os.Bundle;
import android.widget.TextView;

import com.alnora.bjhls.BaseActivity;
import com.alnora.bjhls.R;
import com.alnora.bjhls.total.model.CityObject;

/**
 * 城市详情
 */
public class DetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_info);
		// The extra must be present and be a total.model.CityObject. The count then replaces each
		// literal %d in the been string, e.g. 3 turns "%d" into "3".
		CityObject city = (CityObject) getIntent().getSerializableExtra("object");
		((TextView) findViewById(R.id.tv_title)).setText(city.getName());
		((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.been).replace("%d", city.getTo_num() + ""));
	}
}
