/*
 * Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7, not served by any
 * registry here): a vertical LinearLayout that creates, binds and lays out one item view per
 * adapter position, in rows of the layout manager's column count (one row when horizontal).
 * It does not recycle.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        fill();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        fill();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * This stub ignores the size because it keeps a view for every item, whereas the real
     * RecyclerView uses it as the number of off-screen views it caches for reuse.
     */
    public void setItemViewCacheSize(int size) {
        // nothing is recycled
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // the size follows the items
    }

    @SuppressWarnings("unchecked")
    void fill() {
        // Each call here discards every view and creates and binds one per item, whereas the real
        // RecyclerView creates views only for visible positions and reuses them.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int columns = layoutManager == null ? 1 : layoutManager.spanCount;
        boolean horizontal = layoutManager != null && layoutManager.orientation == HORIZONTAL;
        LinearLayout row = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (row == null || (!horizontal && row.getChildCount() == columns)) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            row.addView(holder.itemView, horizontal ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.fill();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        final int spanCount;
        final int orientation;

        LayoutManager(int spanCount, int orientation) {
            this.spanCount = spanCount;
            this.orientation = orientation;
        }
    }
}
