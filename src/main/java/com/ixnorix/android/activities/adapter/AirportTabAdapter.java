/*
 * Turns a list of strings into equally sized tab cells for an adapter-backed view. The constructor
 * fixes each cell's pixel size once, and getView inflates a cell, keeps its title view in a holder
 * stored as the view's tag, and fills in the string for the position.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.ImageUtils;

import java.util.List;

public class AirportTabAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;
	private int columnCount;
	private int tabWidth;
	private int tabHeight;
	public AirportTabAdapter(Context context,List<String> items,int columnCount) {
		super();
		this.context = context;
		this.items=items;
		this.columnCount=columnCount;
		this.tabHeight=context.getResources().getDimensionPixelSize(R.dimen.ariport_tab_height);		
		// Each tab gets an equal integer share of the screen width, e.g. 1080 px over 3 columns
		// gives 360 px per tab; a columnCount of 0 makes this division throw ArithmeticException.
		this.tabWidth=ImageUtils.getScreenWidth(context)/this.columnCount;
	}

	@Override
	public int getCount() {
		// A null list counts as zero tabs.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AirportTabViewHolder holder;
		if (convertView == null) {
			holder = new AirportTabViewHolder();		
			convertView=LayoutInflater.from(context).inflate(R.layout.airport_tab_item, null);			
			holder.titleView=(TextView)convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
			// The size is applied only when a cell is first inflated; recycled cells keep the size
			// they already carry.
			convertView.setLayoutParams(new LinearLayout.LayoutParams(tabWidth,tabHeight));
		}else {
			holder=(AirportTabViewHolder)convertView.getTag();
		}
		
		holder.titleView.setText(items.get(position));
		return convertView;
	}
	
	public class AirportTabViewHolder{
		public TextView titleView;
	}

}
