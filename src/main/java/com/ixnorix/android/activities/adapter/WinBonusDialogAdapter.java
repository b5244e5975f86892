/*
 * Shows reward detail rows in a list. Each row shows the issue time followed by a fixed suffix,
 * the source, the max bonus and the accumulated bonus. Rows are reused through a holder kept as
 * the view tag, and a null list is treated as empty.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.RewardDetailEntity;

import java.util.List;

public class WinBonusDialogAdapter extends BaseAdapter {
	private List<RewardDetailEntity> details;

	/**
	 * Holds the four text views of one row so a recycled row can be filled without looking its
	 * views up again.
	 */
	public static class ViewHolder {
		private TextView timeView;
		private TextView sourceView;
		private TextView maxView;
		private TextView acumView;

	}

	private Context mContext;

	public WinBonusDialogAdapter(Context context,
			List<RewardDetailEntity> details) {
		mContext = context;
		this.details = details;

	}

	@Override
	public boolean isEmpty() {
		// A null details list counts as empty, just as an empty list does.
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return (details != null) ? details.size() : 0;
	}

	@Override
	public int getCount() {
		return getRealCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list. Otherwise an out-of-range position throws from
		// List.get.
		return getRealCount() > 0 ? details.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder created here is filled only when a row is freshly inflated. On the recycled
		// path it is replaced by the one stored in the view's tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.win_bonus_list_item, null);
			holder.acumView = (TextView) convertView.findViewById(R.id.acum);
			holder.maxView = (TextView) convertView.findViewById(R.id.max);
			holder.sourceView = (TextView) convertView.findViewById(R.id.source);
			holder.timeView = (TextView) convertView.findViewById(com.facebook.R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list is read directly because getCount reports rows only when the list is non-null.
		RewardDetailEntity detail = details.get(position);
		// The time is concatenated with a fixed literal suffix, so the row shows, for example, the
		// time value followed by that suffix.
		holder.timeView.setText(detail.getGetTime() + "发放");
		holder.sourceView.setText(detail.getSource());
		holder.maxView.setText(detail.getMaxBonus());
		holder.acumView.setText(detail.getAcumBonus());
		return convertView;
	}

}
