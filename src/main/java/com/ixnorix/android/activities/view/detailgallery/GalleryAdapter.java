/*
 * Adapts a list of picture URLs to the gallery as an endless strip. It reports Integer.MAX_VALUE
 * items whenever the list is non-empty and maps every position back onto the list with a modulo.
 * getRealCount gives the true size, for callers that must fold positions themselves.
 */
package com.ixnorix.android.activities.view.detailgallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	private List<String> pics;
	private Context context;

	public GalleryAdapter(List<String> pics, Context context) {
		this.pics = pics;
		this.context = context;
	}

	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return null != pics ? pics.size(): 0;
	}

	@Override
	public int getCount() {
		// Zero for an empty or null list, so the gallery never asks getView to divide by zero.
		return getRealCount() > 0 ? Integer.MAX_VALUE : 0;
	}

	@Override
	public Object getItem(int position) {
		// For example, with 3 pictures, position 7 returns pics.get(1).
		return getRealCount() > 0 ? pics.get(position
				% getRealCount()) : null;
	}

	@Override
	public long getItemId(int position) {
		// Returns the virtual position, not the folded index.
		return position;
	}

	public static class ViewHolder {
		ImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.detail_image_item, null);
			holder = new ViewHolder();
			holder.image = ((ImageView) convertView
					.findViewById(R.id.productImageView));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String pic = pics.get(position
				% getRealCount());
		holder.image.setVisibility(View.VISIBLE);
		// The URL is stored as the view's tag before loading, because recycled views can be
		// rebound to another picture.
		holder.image.setTag(pic);
		// Tries the in-memory cache first and calls setDrawable only when that reports false.
		if(!ImageUtil.setRamCachedDrawable(holder.image, pic)){
			ImageUtil.setDrawable(holder.image,pic);
		}
		return convertView;
	}
}
