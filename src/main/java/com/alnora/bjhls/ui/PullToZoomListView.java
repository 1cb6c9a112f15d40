/*
 * A ListView whose first header is a picture that stretches while the list is pulled down at its
 * top and snaps back on release. init adds the header. onTouchEvent changes only the picture's
 * height and passes every event on to normal list handling. lastY holds the previous finger y, or
 * -1 between gestures.
 */
package com.alnora.bjhls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alnora.bjhls.R;

/**
 * 顶部是图片的列表, 在顶部下拉时图片变高, 松开复原
 */
public class PullToZoomListView extends ListView {

	/**
	 * Both stay null until loadSpotInfoHeadLayout inflates them.
	 */
	public RelativeLayout spot_info_top_layout;
	public RelativeLayout spot_info_head_layout;
	private FrameLayout headerContainer;
	private ImageView headerView;
	private int headerHeight;
	/**
	 * -1 means no previous point, so the first move after a release only records y.
	 */
	private float lastY = -1;

	public PullToZoomListView(Context context) {
		super(context);
		init();
	}

	public PullToZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		headerContainer = new FrameLayout(getContext());
		headerView = new ImageView(getContext());
		// The resting height is two thirds of the screen width, e.g. 720 px on a screen 1080 px
		// wide.
		headerHeight = getResources().getDisplayMetrics().widthPixels * 2 / 3;
		headerContainer.addView(headerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, headerHeight));
		headerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Added here, so the header is in place before any adapter is set.
		addHeaderView(headerContainer);
	}

	public ImageView getHeaderView() {
		return headerView;
	}

	/** the buttons over the picture (spot_info_top_layout) and the info under them */
	public void loadSpotInfoHeadLayout() {
		// Inflates into the container on top of the picture, then looks up both layouts inside it.
		LayoutInflater.from(getContext()).inflate(R.layout.spot_info_head, headerContainer);
		spot_info_top_layout = (RelativeLayout) headerContainer.findViewById(R.id.spot_info_top_layout);
		spot_info_head_layout = (RelativeLayout) headerContainer.findViewById(R.id.spot_info_head_layout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Stretches only while the first item is showing and the header's top is not scrolled
			// off.
			if (lastY >= 0 && getFirstVisiblePosition() == 0 && headerContainer.getTop() >= 0) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerView.getLayoutParams();
				// Half the finger movement is applied, so a 40 px pull adds 20 px. Math.max keeps
				// a push upward from shrinking the picture below its resting height.
				params.height = Math.max(headerHeight, params.height + (int) ((ev.getY() - lastY) / 2));
				headerView.setLayoutParams(params);
			}
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// Returns to the resting height at once, with no animation.
			headerView.getLayoutParams().height = headerHeight;
			headerView.requestLayout();
			break;
		default:
			// DOWN and other actions record y, so the next move measures from there.
			lastY = ev.getY();
			break;
		}
		// Always passed on to ListView, so scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}
}
