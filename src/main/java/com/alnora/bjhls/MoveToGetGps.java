/*
 * Lets the user pick a map position on a local HTML page and returns it to the caller as an
 * activity result. onCreate reads the starting latitude, longitude and onlypoi flag from the
 * extras. It picks the online or offline page by network state and loads it into a
 * JavaScript-enabled WebView, with WebAppInterface exposed to the page as "Android". The page
 * pulls its start view, spot list and settings through that interface. Once the page reports it
 * has loaded, the stored location from GlobalParam is pushed into it after a delay. The chosen
 * point comes back through sendLocation, which sets the result and closes the screen.
 */
package com.alnora.bjhls;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alnora.bjhls.data.SpotPlace;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;
import com.alnora.bjhls.service.AsyncWebView;
import com.alnora.bjhls.service.GlobalParam;

import java.util.ArrayList;

public class MoveToGetGps extends BaseActivity {
	private String TAG="MoveToGetGps";
	ListView listview;
	Button foenext;
	ImageButton menu_back;
	String rooturl;
	AsyncWebView mAsyncWebView = null;
	public double lastLng = 0;
	public double lastLat = 0;
	private WebView contentWebView=null;
	private AlertDialog dlgs;

	boolean onlypoi=false;
	@Override
	protected void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movetogetgps);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			lastLat = bundle.getDouble("lastlat");
			// Longitude travels under the key "lasting", the same key sendLocation writes, so
			// callers use that key both to pass and to read longitude.
			lastLng = bundle.getDouble("lasting");
			onlypoi = bundle.getBoolean("onlypoi");
		}
		menu_back = (ImageButton) findViewById(R.id.menu_back);
		menu_back.setOnClickListener(onclicklistener);
		foenext= (Button) findViewById(R.id.foenext);
		foenext.setOnClickListener(onclicklistener);
		rooturl = DefinitionAdv.getResourcefolder() +DefinitionAdv.SUMMERPALACE_SPOT_WEBWELLFILL;
		// Without a network the offline page is loaded instead of the online one.
		if (!MyApp.getInstance().getNetworkStatus()) {
			rooturl = DefinitionAdv.getResourcefolder() +DefinitionAdv.SUMMERPALACE_SPOT_WEBOFFLINE;
		}
		mAsyncWebView = (AsyncWebView) findViewById(R.id.webview);
		contentWebView=new WebView(MoveToGetGps.this);
		contentWebView.addJavascriptInterface(new WebAppInterface(), "Android");
		WebSettings ws = contentWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		contentWebView.getSettings().setSupportZoom(false);
		contentWebView.setWebChromeClient(new WebChromeClient(){
			// Every geolocation prompt from the page is granted. The final false argument means
			// the grant is not retained.
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				callback.invoke(origin, true, false);  
			}
		});
		contentWebView.getSettings().setBuiltInZoomControls(true);
		mAsyncWebView.addSubView(contentWebView);
		mAsyncWebView.setUrl("file:///" + rooturl, true);
		setpromptdialog();
	}
	private void setpromptdialog(){
		// Skips the prompt when the activity is already finishing, so no dialog is shown for a
		// closing window.
		if(!isFinishing()){
			View view = LayoutInflater.from(MyApp.getInstance()).inflate(R.layout.movegps_promt, null);
			dlgs= new AlertDialog.Builder(this, R.style.dialog).create();
			dlgs.setCanceledOnTouchOutside(true);
			// The window attributes are edited after show(), and the window is then offset to x =
			// 0, y = 200 before the prompt layout is added as content.
			dlgs.show();

			WindowManager.LayoutParams layoutParams = dlgs.getWindow().getAttributes();
			Window dialogWindow = dlgs.getWindow();
			WindowManager.LayoutParams l = dialogWindow.getAttributes();
			l.x = 0;
			l.y = 200;
			dialogWindow.setAttributes(l);
			dlgs.addContentView(view, layoutParams);
		}
	}

	private void initMyLocation(){
		// Posting to the WebView runs the call on the UI thread. It calls the page function
		// initMyLocation(lat, lng, accuracy) with the values held in GlobalParam.
		contentWebView.post(new Runnable() {
			public void run() {
				GlobalParam mGlobalParam = GlobalParam.getInstance();
				contentWebView.loadUrl("javascript:initMyLocation("
						+mGlobalParam.getLastLat() + "," 
						+ mGlobalParam.getLastLng() + "," 
						+mGlobalParam.getLastAccuracy()+ ")");
			}
		});
	}
	private View.OnClickListener onclicklistener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_back:
				finish();
				break;
			case R.id.foenext:
				if(contentWebView!=null){
					// Asks the page for its current map centre.
					contentWebView.loadUrl("javascript:getCenterLocation()");
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Joins each spot's JSON with commas. For example, two spots with JSON A and B give
	 * {"Info":[A,B],"InfoLen":2}, and an empty list gives {"Info":[],"InfoLen":0}.
	 */
	public static String getSpotInfos(ArrayList<SpotPlace> aSpotPlaces)
	{
		String aInfos="";
		for(int i=0;i<aSpotPlaces.size();i++) {
			SpotPlace mSpotPlace = aSpotPlaces.get(i);
			String onjs=mSpotPlace.getJson();
			if(i==0)
				aInfos=onjs;
			else
				aInfos+=","+onjs;
		}
		String jsonfinal="{\"Info\":["+aInfos+"],\"InfoLen\":"+aSpotPlaces.size()+"}";
		return jsonfinal;
	}
	public class WebAppInterface {
		@JavascriptInterface
		public  int getDefType(){
			return 8;
		}
		@JavascriptInterface
		public  String getSpotInfo(){
			GlobalParam mGlobalParam=GlobalParam.getInstance();
			return getSpotInfos(mGlobalParam.getSpotPlaces(0));
		}
		@JavascriptInterface
		public  String getSpotTypeSelectedJson(){
			return GlobalParam.getSpotTypeJson();
		}
		@JavascriptInterface
		public void jsPrint(String param) {
		}
		@JavascriptInterface
		public boolean isGetCoord() {
			return true;
		}
		@JavascriptInterface
		public String getCacheParam(){
			// Built from the extras read in onCreate. For example, lastLat 39.9 and lastLng 116.3
			// give {"lat":39.9,"lng":116.3,"zoom":17}. Without extras, both coordinates stay 0.
			String ls="{\"lat\":" +
					lastLat+
					",\"lng\":" +
					lastLng +
					",\"zoom\":17}";
			return ls;
		}
		@JavascriptInterface
		public void loadFinish(){
			MoveToGetGps.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
		@JavascriptInterface
		public void pageLoadFinish(){
			// Waits 2000 ms after the page reports it has loaded before pushing the stored
			// location.
			new Handler().postDelayed(new Runnable(){
				public void run() {
					initMyLocation();
				}
			}, 2000);
		}
		@JavascriptInterface
		public  int getTemplateType(){
			return 2;
		}
		@JavascriptInterface
		public void sendLocation(double alat, double alng) {
			// Writes the picked point into the launching intent under the same keys onCreate
			// reads. It returns result code 1051 when onlypoi was set, otherwise 1041, and then
			// closes the screen.
			Intent intent = getIntent();
			Bundle bd=new Bundle();
			bd.putDouble("lastlat",alat);
			bd.putDouble("lasting",alng);
			intent.putExtras(bd);
			if(onlypoi){
				setResult(1051, intent);
			}
			else
				setResult(1041, intent);
			finish();
		}
	}
}
