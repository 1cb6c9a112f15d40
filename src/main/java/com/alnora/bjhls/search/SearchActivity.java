/*
 * Lists the names of loaded spots that contain the text typed into the search box, and refreshes
 * after each edit.
 */
package com.alnora.bjhls.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alnora.bjhls.BaseActivity;
import com.alnora.bjhls.R;
import com.alnora.bjhls.data.SpotPlace;
import com.alnora.bjhls.service.GlobalParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名称搜索景点
 */
public class SearchActivity extends BaseActivity {

	/**
	 * The ArrayAdapter's backing list, cleared and refilled in place so the adapter keeps the same
	 * object.
	 */
	private final List<String> results = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// The spots are read once when the screen opens, and a missing extra counts as 0.
		final List<SpotPlace> spots = GlobalParam.getInstance().getSpotPlaces(getIntent().getIntExtra("spinnerindex", 0));
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, results);
		((ListView) findViewById(R.id.lv_result)).setAdapter(adapter);
		((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				results.clear();
				for (SpotPlace spot : spots) {
					// Empty text matches nothing, so clearing the box empties the list. The match
					// is a case-sensitive substring test: "Gate" finds "North Gate" but not
					// "gate".
					if (s.length() > 0 && spot.getName().contains(s)) {
						results.add(spot.getName());
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
