/*
 * Holds one WebView added through addSubView and loads a URL into it, either at once or from a
 * later message on the UI queue.
 */
package com.alnora.bjhls.service;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 承载 WebView 的容器, 页面在 setUrl 返回之后才加载
 */
public class AsyncWebView extends FrameLayout {

	private WebView webView;

	public AsyncWebView(Context context) {
		super(context);
	}

	public AsyncWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before setUrl, which uses the view stored here.
	 */
	public void addSubView(WebView view) {
		webView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setUrl(final String url, boolean async) {
		if (!async) {
			webView.loadUrl(url);
			return;
		}
		// The load runs as a queued message, so setUrl returns before loading starts.
		post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
	}
}
