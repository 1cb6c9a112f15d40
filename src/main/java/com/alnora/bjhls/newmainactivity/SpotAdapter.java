/*
 * Fills a grid with one cell per tour item, showing its name and its thumbnail from an
 * ImageDownLoader. A default picture is shown when the thumbnail cannot be loaded, and cells are
 * reused through convertView.
 */
package com.alnora.bjhls.newmainactivity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnora.bjhls.R;
import com.alnora.bjhls.data.ITourData;
import com.alnora.bjhls.image.ImageDownLoader;

import java.util.List;

/**
 * 景区页网格中的景区和景点: 图片和名称
 */
public class SpotAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes made by the caller appear after notifyDataSetChanged.
	 */
	private final List<ITourData> spots;
	private final ImageDownLoader imageLoader;

	/** imageLoader: where the pictures come from, null for the shared one */
	public SpotAdapter(List<ITourData> spots, ImageDownLoader imageLoader) {
		this.spots = spots;
		this.imageLoader = imageLoader != null ? imageLoader : ImageDownLoader.getShareImageDownLoader();
	}

	@Override
	public int getCount() {
		return spots.size();
	}

	@Override
	public Object getItem(int position) {
		return spots.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids do not follow items when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled view is passed in. A recycled view still shows its
			// old content until the lines below reset it.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staggered_grid, parent, false);
		}
		ITourData spot = spots.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(spot.getTourName());
		// On a cache miss the file is decoded on the calling thread.
		Bitmap bitmap = imageLoader.showCacheBitmap(spot.getThumbPath());
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
		// Both branches set the image, so a reused cell never keeps the previous item's picture.
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageResource(R.drawable.defaultpicture);
		}
		return convertView;
	}
}
