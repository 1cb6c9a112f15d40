/*
 * Shows a title and a body text passed as the "title" and "content" intent extras in the
 * detail_info layout.
 */
package com.alnora.bjhls.spotview;

import android.os.Bundle;
import android.widget.TextView;

import com.alnora.bjhls.BaseActivity;
import com.alnora.bjhls.R;

/**
 * 景区的概况, 门票或贴士全文
 */
public class DetailInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_info);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
	}
}
