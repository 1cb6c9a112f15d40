/*
 * A base fragment that adds helpers for screen width and dp-to-pixel conversion.
 */
package com.alnora.bjhls.total.fragment;

import android.app.Fragment;

/**
 * total 部分的页面
 */
public class MyFragment extends Fragment {

	public int screenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int dp2Px(int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
		// plus 0.5, giving 28 px.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
