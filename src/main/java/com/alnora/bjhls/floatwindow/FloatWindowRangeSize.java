/*
 * Inflates the play-list count window and stores its size view's layout width and height in static
 * fields. Each new instance overwrites them, and a match_parent or wrap_content size is stored as
 * its negative constant.
 */
package com.alnora.bjhls.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alnora.bjhls.R;

/**
 * 显示播放列表数量的小窗
 */
public class FloatWindowRangeSize extends LinearLayout {

	public static int viewWidth;
	public static int viewHeight;

	public FloatWindowRangeSize(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.float_window_range_size, this);
		View view = findViewById(R.id.size);
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
	}
}
