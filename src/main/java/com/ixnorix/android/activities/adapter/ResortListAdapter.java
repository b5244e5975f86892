/*
 * Lists resort destinations grouped under letter headings, where each entry is either a heading
 * (type 0) or a destination. One row layout serves both: getView shows the heading part or the
 * destination part and hides the other. It decides whether a destination's divider is drawn by
 * looking at the next entry.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ResortEntity;
import com.ixnorix.android.phone.provider.entity.ResortModelEntity;

import java.util.List;

public class ResortListAdapter  extends BaseAdapter {

	private Context context;
	private List<ResortModelEntity> entities;

	public ResortListAdapter(Context context, List<ResortModelEntity> entities) {
		this.context = context;
		this.entities = entities;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, though getItem, getView and addAll still need a list.
		return entities ==null ? 0:entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ResortModelEntity entity = entities.get(position);
		if(convertView == null){
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.search_hotel_list_item, null);
			holder.cityNameText = (TextView) convertView.findViewById(R.id.city_name);
			holder.cityZimuText = (TextView) convertView.findViewById(R.id.city_zimu);
			holder.addressText = (TextView) convertView.findViewById(R.id.address);
			holder.zimuDivider = convertView.findViewById(R.id.city_name_divide);
			holder.cityNameDivider = convertView.findViewById(R.id.city_name_divide);
			holder.zimuLayout = (LinearLayout) convertView.findViewById(R.id.city_zimu_layout);
			holder.cityNameLayout = (RelativeLayout) convertView.findViewById(R.id.city_name_layout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		ResortEntity resortEntity = entity.getResort();
		if(entity.getType() == 0){
			//字母分组标题
			holder.cityZimuText.setText(resortEntity.getName());
			holder.zimuLayout.setVisibility(View.VISIBLE);
			holder.cityNameLayout.setVisibility(View.GONE);
		}else{
			holder.cityNameText.setText(resortEntity.getName());
			holder.addressText.setText(resortEntity.getAdd());
			holder.zimuLayout.setVisibility(View.GONE);
			holder.cityNameLayout.setVisibility(View.VISIBLE);
			//是否是当前字母下最后一个目的地
			if((position+1) > entities.size()-1){
				holder.zimuDivider.setVisibility(View.GONE);
			}else{
				if(entities.get(position+1).getType() == 0){
					holder.zimuDivider.setVisibility(View.GONE);
				}else{
					holder.zimuDivider.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the looked-up views of one row, reused when the row is recycled.
	 */
	public class ViewHolder{
		public TextView cityNameText;
		public TextView cityZimuText;
		public LinearLayout zimuLayout;
		public RelativeLayout cityNameLayout;
		public View cityNameDivider;
		public TextView addressText;
		public View zimuDivider;
	}

	/**
	 * Appends to the list given to the constructor and does not notify the list view; callers call
	 * notifyDataSetChanged afterwards.
	 */
	public void addAll(List<ResortModelEntity> entities){
		this.entities.addAll(entities);
	}

}
