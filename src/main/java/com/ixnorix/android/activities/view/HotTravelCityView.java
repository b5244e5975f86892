/*
 * Builds a vertical, full-width list of hot travel rows all at once instead of recycling them.
 * init wraps the data in a HotTravelAdapter and adds one child per item, using the view the
 * adapter's getView returns for that item.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnorix.android.activities.adapter.HotTravelAdapter;
import com.ixnorix.android.phone.provider.entity.HotTravelEntity;

import java.util.List;

public class HotTravelCityView extends LinearLayout{
	private HotTravelAdapter adapter;
	private Context context;

	public HotTravelCityView(Context context) {
		super(context);
		this.context = context;
	}

	public HotTravelCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public HotTravelCityView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		this.context = context;
	}
	
	/**
	 * Adds children without removing the existing ones, so calling init twice shows every row
	 * twice.
	 */
	public void init(List<HotTravelEntity> dataList) {
		adapter = new HotTravelAdapter(dataList, context);
		setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);

		View tmpView;

		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as convertView makes the adapter create a fresh view for every row,
			// since none are recycled here.
			tmpView = adapter.getView(i, null, this);
			addView(tmpView);
		}

	}

	
}
