/*
 * Shows the cities of one type from the tour server as a plain list of names. The type is read
 * from the intent extra "data" and defaults to 4. Tapping a row opens DetailActivity with that
 * city. The static loadCitys is also used by MyActivity: it fetches asynchronously, appends parsed
 * CityObject entries to the caller's list, and then runs the caller's callback.
 */
package com.alnora.bjhls.total;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alnora.bjhls.BaseActivity;
import com.alnora.bjhls.R;
import com.alnora.bjhls.downloadPack.GetDataAsyncTask;
import com.alnora.bjhls.downloadPack.IOStatus;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;
import com.alnora.bjhls.total.model.CityObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一类城市的全部 (data: 4 热门, 5 国内, 6 国外), 从服务器读取
 */
public class MoreActivity extends BaseActivity {

	/**
	 * citys and names are kept in the same order, so one list position indexes both.
	 */
	private final List<CityObject> citys = new ArrayList<CityObject>();
	private final List<String> names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// The search layout is reused here, so its search box is hidden.
		findViewById(R.id.et_search).setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.lv_result);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes citys directly because names was filled from citys in the
				// same order.
				startActivity(new Intent(MoreActivity.this, DetailActivity.class).putExtra("object", citys.get(position)));
			}
		});
		loadCitys(getIntent().getIntExtra("data", 4), citys, new Runnable() {
			@Override
			public void run() {
				// names is filled only after loading ends, so the list stays empty until the
				// server answers.
				for (CityObject city : citys) {
					names.add(city.getName());
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** reads a type of cities from the server into citys, then runs loaded; a list that fails to load stays empty */
	public static void loadCitys(int type, final List<CityObject> citys, final Runnable loaded) {
		String url = DefinitionAdv.SERVER_ROOT + "/tour/citys?type=" + type;
		new GetDataAsyncTask(url, new GetDataAsyncTask.OnProgressFinish() {
			@Override
			public void onProgressFinish(IOStatus ioStatus) {
				// On a failed request loaded is not run, so the caller's list stays empty and its
				// callback never fires.
				if (ioStatus.getError() != IOStatus.OK) {
					return;
				}
				try {
					// The reply must be a JSON array of objects, each holding name, city_id,
					// place, score, collect_num, to_num and thumb_file_id; a missing key or a
					// wrong type throws JSONException.
					JSONArray array = new JSONArray(ioStatus.getRaw());
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						citys.add(new CityObject(o.getString("name"), o.getInt("city_id"), o.getInt("place"), o.getInt("score"),
								o.getInt("collect_num"), o.getInt("to_num"), o.getInt("thumb_file_id")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Clearing removes entries already added before the bad element, so a parse
					// error leaves an empty list rather than a partial one; loaded still runs
					// afterwards.
					citys.clear();
				}
				loaded.run();
			}
		}, null).execute();
	}
}
