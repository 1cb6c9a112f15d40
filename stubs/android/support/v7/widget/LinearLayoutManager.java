/*
 * Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7, not served by
 * any registry here): one column, or one row when horizontal.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(1, orientation);
    }
}
