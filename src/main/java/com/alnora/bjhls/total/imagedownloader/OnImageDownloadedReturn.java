/*
 * Callback for image loading: success passes the bitmap along with the view it is meant for, and
 * failure carries no detail.
 */
package com.alnora.bjhls.total.imagedownloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnImageDownloadedReturn {
	void onSuccess(Bitmap bmp, ImageView iv);

	void onFailed();
}
