/*
 * Binds tour items to RecyclerView cells, each showing the item's name and a thumbnail from the
 * shared image cache. Thumbnails are drawn at the fixed size held in DefinitionAdv, with a default
 * picture when none loads. A click on a cell goes to the listener set through
 * setOnItemClickListener, if there is one.
 */
package com.alnora.bjhls.staggeredview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnora.bjhls.R;
import com.alnora.bjhls.data.ITourData;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;
import com.alnora.bjhls.image.ImageDownLoader;

import java.util.List;

/**
 * 景区和景点的瀑布流列表: 图片和名称
 */
public class StaggeredGridAdapter extends RecyclerView.Adapter<StaggeredGridAdapter.ItemViewHolder> {

	public interface OnItemClickListener {
		void onItemClick(ITourData tourData, int position);
	}

	private final Context context;
	/**
	 * Held by reference; the adapter must be notified before the view shows changes to it.
	 */
	private final List<ITourData> tourDatas;
	/**
	 * May be set or replaced at any time; a click reads it when it happens, so cells bound earlier
	 * still use the current listener.
	 */
	private OnItemClickListener onItemClickListener;

	public StaggeredGridAdapter(Context context, List<ITourData> tourDatas, RecyclerView recyclerView) {
		this.context = context;
		this.tourDatas = tourDatas;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent to get its layout params but not attached; RecyclerView
		// attaches the view.
		return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_staggered_grid, parent, false));
	}

	@Override
	public void onBindViewHolder(final ItemViewHolder holder, int position) {
		final ITourData tourData = tourDatas.get(position);
		holder.name.setText(tourData.getTourName());
		// Changes the existing layout params in place, with the size read from DefinitionAdv's
		// static fields at bind time.
		holder.image.getLayoutParams().width = DefinitionAdv.spotshowimgwidth;
		holder.image.getLayoutParams().height = DefinitionAdv.spotshowimgHeight;
		// A cache miss decodes the file on the calling thread.
		Bitmap bitmap = ImageDownLoader.getShareImageDownLoader().showCacheBitmap(tourData.getThumbPath());
		if (bitmap != null) {
			holder.image.setImageBitmap(bitmap);
		} else {
			// Both branches set the image, so a recycled cell never shows its previous item's
			// picture.
			holder.image.setImageResource(R.drawable.defaultpicture);
		}
		// A new listener is made on each bind and captures this item, so a recycled cell reports
		// the item it now shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// getLayoutPosition gives the position at the moment of the click, which can
					// differ from the bound position after items move.
					onItemClickListener.onItemClick(tourData, holder.getLayoutPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return tourDatas.size();
	}

	/**
	 * Finds the two views once per cell so binding does not search the layout again.
	 */
	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		final ImageView image;
		final TextView name;

		ItemViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.iv_image);
			name = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}
}
