/*
 * Wires a button to pass a place to any installed map app through a geo: URI. When no app can open
 * it, a toast shows the place's name.
 */
package com.alnora.bjhls.happytour.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * 导航按钮: 把位置交给手机上的导航软件
 */
public class ThirdpartyNavigationUtil {

	private final Activity activity;
	private final View button;

	public ThirdpartyNavigationUtil(Activity activity, View button) {
		this.activity = activity;
		this.button = button;
	}

	public void initThirdpartyNavi(final double latitude, final double longitude, final String name) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: 39.9, 116.4 and name "A B" give geo:39.9,116.4?q=39.9,116.4(A%20B). The
				// q part labels the marker, and encoding keeps spaces or brackets in the name from
				// breaking the URI.
				Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
						+ "(" + Uri.encode(name) + ")");
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, name, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
