/*
 * Shows search history keywords as one TextView row per string and reuses rows through a holder
 * stored in the view tag. set swaps in a new list and notifies the list view; a null list shows no
 * rows.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

import java.util.List;

public class HistoryKeywordAdapter extends BaseAdapter{

	private List<String> mList;
	private Context mContext;

	public HistoryKeywordAdapter(Context context, List<String> datas){
		this.mList = datas;
		this.mContext = context;
	}

	public boolean isEmpty(){
		return getRealCount() == 0;
	}

	public int getRealCount(){
		return mList != null ? mList.size() : 0;
	}

	@Override
	public int getCount() {
		return getRealCount();
	}

	@Override
	public Object getItem(int position) {
		return getRealCount() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View convertView = convertview;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_key_item, null);
			ViewHolder holder = new ViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.search_key_text_view);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The keyword is shown as given; a recycled row simply has its text replaced.
		holder.nameView.setText(mList.get(position));
		return convertView;
	}
	
	public static class ViewHolder{
		TextView nameView;
	}

	/**
	 * The list reference is replaced, not copied, so later changes to the caller's list appear on
	 * the next redraw.
	 */
	public void set(List<String> datas){
		this.mList = datas;
		notifyDataSetChanged();
	}
}
