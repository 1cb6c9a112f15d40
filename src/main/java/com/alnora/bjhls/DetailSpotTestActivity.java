/*
 * Shows the name and brief of one spot, chosen by position from the spot list that GlobalParam
 * returns for the intent's spinnerindex and tour_id, with a play button that starts speaking it. A
 * position outside the list closes the screen before any view is filled.
 */
package com.alnora.bjhls;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnora.bjhls.data.SpotPlace;
import com.alnora.bjhls.floatwindow.MyWindowManager;
import com.alnora.bjhls.rangeaudio.PointTag;
import com.alnora.bjhls.service.GlobalParam;

import java.util.List;

/**
 * 景点详情: 一个城市或景区的景点列表中的第 listposi 个
 */
public class DetailSpotTestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_info);
		Bundle bundle = getIntent().getExtras();
		List<SpotPlace> spots = GlobalParam.getInstance().getSpotPlaces(bundle.getInt("spinnerindex"), bundle.getInt("tour_id"));
		int listposi = bundle.getInt("listposi");
		if (listposi < 0 || listposi >= spots.size()) {
			finish();
			return;
		}
		final SpotPlace spot = spots.get(listposi);
		((TextView) findViewById(R.id.tv_title)).setText(spot.getName());
		((TextView) findViewById(R.id.tv_content)).setText(spot.getBrief());
		// The spot is added to GlobalParam's play list and saved only when no tag with its id
		// exists yet, so pressing play twice leaves one entry; playback and the drop zone start
		// either way.
		findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalParam param = GlobalParam.getInstance();
				if (param.getPointTag(spot.getTourId()) == null) {
					param.pointTagList.add(new PointTag(spot.getTourId(), spot.getName(), spot.getAudioPath()));
					param.SaveObjectData();
				}
				MyApp.getInstance().getTtsServcie().chooseStartPlay(spot, 0, 0);
				MyWindowManager.loadDropzone();
			}
		});
	}
}
