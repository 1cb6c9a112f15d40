/*
 * Stand-in for android.support.v7.widget.StaggeredGridLayoutManager (recyclerview-v7, not
 * served by any registry here): spanCount columns of equal rows.
 */
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
