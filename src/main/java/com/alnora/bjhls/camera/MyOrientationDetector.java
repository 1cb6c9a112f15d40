/*
 * Keeps the latest device angle reported by the orientation sensor so callers can poll it through
 * getOrientation. The stored value stays 0 until the first report arrives.
 */
package com.alnora.bjhls.camera;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

public class MyOrientationDetector extends OrientationEventListener {

	int Orientation;

	public MyOrientationDetector(Context preview) {
		super(preview);
	}

	@Override
	public void onOrientationChanged(int orientation) {
		Log.i("MyOrientationDetector ", "onOrientationChanged:" + orientation);
		Orientation = orientation;
		Log.d("MyOrientationDetector", "当前的传感器方向为" + orientation);
	}

	public int getOrientation() {
		return Orientation;
	}
}
