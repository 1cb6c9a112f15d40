/*
 * Opens the map page from the app's assets in a web view and serves it, through a JavaScript
 * bridge named Android, the position, spots and spot-type selection of the city, scene or spot
 * chosen by the intent's id. The item is looked up in MyApp's map before any view is touched. An
 * unknown id, or no id (read as -1, which no digit-named folder yields), closes the screen.
 */
package com.alnora.bjhls;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alnora.bjhls.data.ITourData;
import com.alnora.bjhls.data.SpotPlace;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;
import com.alnora.bjhls.service.AsyncWebView;
import com.alnora.bjhls.service.GlobalParam;

import java.util.ArrayList;

/**
 * 在地图页面上显示一个景区或景点 (id)
 */
public class SingleSpotWebActivity extends BaseActivity {

	private ITourData tourData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movetogetgps);
		setTitle(getIntent().getStringExtra("name"));
		tourData = MyApp.getInstance().tourDataMap.get(getIntent().getIntExtra("id", -1));
		if (tourData == null) {
			finish();
			return;
		}
		findViewById(R.id.foenext).setVisibility(View.GONE);
		findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The web view is built in code and placed inside the layout's AsyncWebView, which is then
		// given the page URL; the bridge is added before loading so the page can call it.
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebAppInterface(), "Android");
		AsyncWebView asyncWebView = (AsyncWebView) findViewById(R.id.webview);
		asyncWebView.addSubView(webView);
		asyncWebView.setUrl("file:///" + DefinitionAdv.getResourcefolder() + DefinitionAdv.SUMMERPALACE_SPOT_WEBWELLFILL, true);
	}

	public class WebAppInterface {
		@JavascriptInterface
		public String getCacheParam() {
			// Centres the page on the item at zoom 17, e.g. {"lat":39.9,"lng":116.4,"zoom":17}.
			return "{\"lat\":" + tourData.getTourLat() + ",\"lng\":" + tourData.getTourLng() + ",\"zoom\":17}";
		}

		@JavascriptInterface
		public String getSpotInfo() {
			// A spot is sent alone; a city or scene sends the spots GlobalParam lists for its id,
			// with 0 as the first argument.
			ArrayList<SpotPlace> spots = new ArrayList<SpotPlace>();
			if (tourData instanceof SpotPlace) {
				spots.add((SpotPlace) tourData);
			} else {
				spots.addAll(GlobalParam.getInstance().getSpotPlaces(0, tourData.getTourId()));
			}
			return MoveToGetGps.getSpotInfos(spots);
		}

		@JavascriptInterface
		public String getSpotTypeSelectedJson() {
			return GlobalParam.getSpotTypeJson();
		}

		@JavascriptInterface
		public void pageLoadFinish() {
			// the page shows the spot by itself
		}
	}
}
