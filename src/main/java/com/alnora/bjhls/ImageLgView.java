/*
 * Shows one image inside a WebView held by AsyncWebView, then centres it. The image is given as a
 * path or an http/https address in the "cur_image" extra. For a local file, the pixel size is read
 * first, and the page-finished callback uses it to scroll the view so the image centre lines up
 * with the view centre.
 */
package com.alnora.bjhls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnora.bjhls.service.AsyncWebView;

public class ImageLgView extends BaseActivity {
	private WebView webView;
	private Handler handler;
	private int iImgWidth;
	private int iImgHeight;
	AsyncWebView mAsyncWebView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.original_image_brief);
		mAsyncWebView = (AsyncWebView) findViewById(R.id.web_image_view);
		webView = new WebView(this);
		// When the page finishes, message 0 goes to handler, which performs the centring scroll.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				handler.sendEmptyMessage(0);
			}
		});
		mAsyncWebView.addSubView(webView);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String strImagePath = bundle.getString("cur_image");
			if(strImagePath.toUpperCase().indexOf("HTTP:")>-1 || strImagePath.toUpperCase().indexOf("HTTPS:")>-1){
				mAsyncWebView.setUrl(Uri.parse(strImagePath).toString(), true);
			}
			else {
				// only the image size is read here, no pixels are decoded
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile(strImagePath, options);
				iImgWidth = options.outWidth;
				iImgHeight = options.outHeight;
				if (bitmap != null) {
					bitmap.recycle();
				}
				mAsyncWebView.setUrl("file://" + Uri.parse(strImagePath).toString(), true);
			}
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// scroll so that the image centre is in the middle of the view
				int iWbWidth = webView.getWidth();
				int iWbHeight = webView.getHeight();
				// For a 1200x900 image in a 600x400 view, the scroll goes to (300, 250).
				webView.scrollTo((iImgWidth - iWbWidth) / 2,
						(iImgHeight - iWbHeight) / 2);
			}
		};
	}
}
