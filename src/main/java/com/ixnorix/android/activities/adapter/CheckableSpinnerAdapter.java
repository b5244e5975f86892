/*
 * Spinner adapter whose drop-down rows show each item's toString text next to a radio icon, which
 * is on only for the row at currentPosition. The closed spinner uses the platform
 * simple_spinner_item layout through ArrayAdapter. Drop-down rows inflate the layout id given to
 * the constructor, which must contain spinner_value_text_view and spinner_checked_image_view.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

import java.util.List;

public class CheckableSpinnerAdapter extends ArrayAdapter {
	private List items;
	private Context context;

	public static class SpinnerViewHolder {
		TextView valueTextView;
		ImageView checkedImageView;
	}

	/**
	 * Starts at 0, so the first item shows as checked until setCurrentPosion is called. The
	 * adapter does not follow the spinner's selection on its own.
	 */
	private int currentPosition = 0;
	private int layoutResId;

	public void setCurrentPosion(int currentPosion) {
		this.currentPosition = currentPosion;
	}

	public CheckableSpinnerAdapter(Context context, int resource, List objects) {
		super(context,android.R.layout.simple_spinner_item, objects);
		this.items = objects;
		this.context = context;
		this.layoutResId = resource;
		
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		SpinnerViewHolder holder;			
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					layoutResId, null);
			holder = new SpinnerViewHolder();
			holder.valueTextView = (TextView) convertView
					.findViewById(R.id.spinner_value_text_view);
			holder.checkedImageView = (ImageView) convertView
					.findViewById(R.id.spinner_checked_image_view);
			convertView.setTag(holder);
		} else{
			holder = (SpinnerViewHolder) convertView.getTag();
		}
		String text = items.get(position).toString();
		holder.valueTextView.setText(text);

		// The icon is set on every bind because a recycled row may still show the other state.
		if (position == currentPosition) {
			holder.checkedImageView
					.setImageResource(R.drawable.list_radio_on);
		} else {
			holder.checkedImageView.setImageResource(R.drawable.list_radio_off);
		}
		return convertView;
	}

}
