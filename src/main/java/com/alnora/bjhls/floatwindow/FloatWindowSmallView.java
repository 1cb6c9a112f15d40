/*
 * A draggable small floating window: a press records positions, a move past 10 pixels drags the
 * window, and a release without dragging opens the big window. setParams must supply the window
 * layout params before the first touch, because press and move read them.
 */
package com.alnora.bjhls.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alnora.bjhls.R;

/**
 * 小悬浮窗: 可拖动, 点击打开播放列表
 */
public class FloatWindowSmallView extends LinearLayout {

	public static int viewWidth;
	public static int viewHeight;

	private WindowManager.LayoutParams mParams;
	private float downX, downY;
	private int startX, startY;
	private boolean moved;

	public FloatWindowSmallView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
		View view = findViewById(R.id.small_window_layout);
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
	}

	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startX = mParams.x;
			startY = mParams.y;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - downX);
			int dy = (int) (event.getRawY() - downY);
			// Once dragging starts it continues for the rest of the gesture, even back within 10
			// pixels. Pressing at (100,200) with the window at (0,50) and moving to (112,200)
			// gives dx 12, so the window moves to (12,50).
			if (moved || Math.abs(dx) > 10 || Math.abs(dy) > 10) {
				moved = true;
				mParams.x = startX + dx;
				mParams.y = startY + dy;
				((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, mParams);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				MyWindowManager.changeBigWindow();
			}
			break;
		default:
			break;
		}
		// Returning true for every event keeps the move and up events coming to this view.
		return true;
	}
}
