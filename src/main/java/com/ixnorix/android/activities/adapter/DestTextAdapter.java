/*
 * Shows StateEntity names as TextView rows. The row at currentPostion is drawn white with
 * header-colored text, and the rest use the pressed background color. Tapping another row stores
 * its index, redraws this list and installs a new LocationDestAdapter for that state on the
 * ListView given to the constructor, so this adapter drives the second list.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.StateEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class DestTextAdapter extends BaseAdapter {
	private List<StateEntity> mListData;
	private Context mContext;
	/**
	 * Index of the highlighted row; starts at the first row.
	 */
	private int currentPostion = 0;
	private boolean isNeedShowOpenLocSever;
	private ListView listView;
	public DestTextAdapter(Context context, List<StateEntity> listData,ListView view) {
		super();
		mContext = context;
		mListData = listData;
		listView = view;
	}

	@Override
	public int getCount() {
		return (null != mListData ? mListData.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
		}else{
			tv = (TextView) convertView;
		}
		if(position == currentPostion){
			tv.setBackgroundResource(R.color.white);
			tv.setTextColor(mContext.getResources().getColor(R.color.header_background_color));
		}else{
			tv.setBackgroundResource(R.color.choose_eara_item_press_color);
			tv.setTextColor(mContext.getResources().getColor(R.color.name_color));
		}
		tv.setSelected(true);
		// The position and the entity are kept as tags on the row, so the one listener can read
		// which row it belongs to after recycling.
		tv.setTag(position);
		final StateEntity mState = mListData.get(position);
		tv.setTag(R.id.activityTagId, mState);
		tv.setText(mState.getName());
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				int postion = (Integer) view.getTag();
				// Tapping the row already selected does nothing, so the other list's adapter is
				// not rebuilt.
				if(currentPostion != postion) {
					currentPostion = postion;
					notifyDataSetChanged();
					StateEntity state = (StateEntity) view.getTag(R.id.activityTagId);
					LocationDestAdapter adapter = new LocationDestAdapter(mContext,state);
					listView.setAdapter(adapter);
				}
			}
		});
		return tv;
	}
}
