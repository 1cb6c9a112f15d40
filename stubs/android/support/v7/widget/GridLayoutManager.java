/*
 * Stand-in for android.support.v7.widget.GridLayoutManager (recyclerview-v7, not served by
 * any registry here): spanCount columns.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(spanCount, LinearLayoutManager.VERTICAL);
    }
}
