/*
 * A click callback for list items that passes the position plus any number of extra objects of any
 * type.
 */
package com.alnora.bjhls.total.model;

public interface OnRecyclerOnClickListener {
	void onRecyclerOnClick(int position, Object... o);
}
