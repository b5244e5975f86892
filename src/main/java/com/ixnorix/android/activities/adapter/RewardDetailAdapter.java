/*
 * Shows reward detail rows in a list view, one RewardDetailEntity per row, and treats a null list
 * as empty. getView inflates win_bonus_list_item once per recycled row and keeps its four text
 * views in a holder stored as the view's tag. On every bind it sets the time, source, maximum
 * bonus and accumulated bonus text.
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

/*
 * 获取境客推奖励的明细列表
 */
public class RewardDetailAdapter extends BaseAdapter {
	private Context context;
	private List<RewardDetailEntity> rewards;

	public RewardDetailAdapter(Context context, final List<RewardDetailEntity> rewards) {
		this.context = context;
		this.rewards = rewards;
	}

	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return rewards != null ? rewards.size() : 0;
	}

	@Override
	public int getCount() {
		final int realCount = getRealCount();
		return realCount;
	}

	@Override
	public Object getItem(int position) {
		return getRealCount() > 0 ? rewards.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The fresh holder is kept only for a newly inflated row; a recycled row replaces it with
		// the holder stored in its tag.
		RewardDetailViewHolder holder = new RewardDetailViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.win_bonus_list_item, null);
			holder.acumView = (TextView) convertView.findViewById(R.id.acum);
			holder.maxView = (TextView) convertView.findViewById(R.id.max);
			holder.sourceView = (TextView) convertView.findViewById(R.id.source);
			// This id comes from the org.angmarch.views R class, so the view in the layout must
			// carry that id for the lookup to find it.
			holder.timeView = (TextView) convertView.findViewById(org.angmarch.views.R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (RewardDetailViewHolder) convertView.getTag();
		}

		final RewardDetailEntity reward = rewards.get(position);
		// A fixed suffix is appended to the issue time.
		holder.timeView.setText(reward.getGetTime()+"发放");
		holder.sourceView.setText(reward.getSource());
		holder.maxView.setText(reward.getMaxBonus());
		holder.acumView.setText(reward.getAcumBonus());
		return convertView;
	}

	public static class RewardDetailViewHolder {
		private TextView sourceView;
		private TextView acumView;
		private TextView maxView;
		private TextView timeView;
	}
}
