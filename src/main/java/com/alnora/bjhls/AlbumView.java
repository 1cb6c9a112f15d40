/*
 * Shows a list of picture names one at a time in a web view, taking each from the local folder
 * when the file is there and otherwise from the remote root plus the name. onCreate reads the
 * list, both folders and the start index from the intent extras, then calls show. Each tap on the
 * counter advances index and calls show again.
 */
package com.alnora.bjhls;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * 景区图片: cur_list 中的图片, 本地 (cur_imgdir) 没有时从 cur_imgroot 读取; 点击序号看下一张
 */
public class AlbumView extends BaseActivity {

	private ArrayList<String> pictures;
	private String imgDir;
	private String imgRoot;
	private int index;
	private WebView webView;
	private TextView tvIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_view);
		Bundle bundle = getIntent().getExtras();
		pictures = bundle.getStringArrayList("cur_list");
		imgDir = bundle.getString("cur_imgdir");
		imgRoot = bundle.getString("cur_imgroot");
		index = bundle.getInt("cur_index");
		((TextView) findViewById(R.id.tv_title)).setText(bundle.getString("titlename"));
		webView = (WebView) findViewById(R.id.web_album);
		tvIndex = (TextView) findViewById(R.id.tv_index);
		tvIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps to the first picture after the last: with 3 pictures, index 2 becomes (2 +
				// 1) % 3 = 0 and the counter reads 1/3.
				index = (index + 1) % pictures.size();
				show();
			}
		});
		show();
	}

	private void show() {
		String name = pictures.get(index);
		File local = new File(imgDir, name);
		// The local file is checked on every show, so a picture saved into the folder later is
		// used on the next tap.
		webView.loadUrl(local.exists() ? "file://" + local.getPath() : imgRoot + name);
		tvIndex.setText((index + 1) + "/" + pictures.size());
	}
}
