/*
 * Dialog showing a stay-reward summary. onCreate inflates win_bonus_dialog and finds its views,
 * then initData puts the reward's pre-reward amount into wait_money and its detail entries into a
 * RewardDetailAdapter on the list.
 */
package com.ixnorix.android.activities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.activities.adapter.RewardDetailAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.StayRewardEntity;

public class WinBonusDialog extends Dialog {

	private ListView listView;
	private TextView waitMoneyView;
	private StayRewardEntity reward;
	private Context context;
	
	public WinBonusDialog(Context context, int theme, StayRewardEntity reward) {
		super(context, theme);
		
		this.context = context;
		this.reward = reward;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.win_bonus_dialog);
		listView = (ListView) findViewById(R.id.listview);
		waitMoneyView = (TextView) findViewById(R.id.wait_money);
		
		initData();
	}
	
	public void initData(){
		
		// With a null reward, both views keep whatever the layout defines.
		if(reward != null) {
			waitMoneyView.setText(reward.getPreRewardAmount());
			RewardDetailAdapter adapter = new RewardDetailAdapter(context, reward.getDetail());
			listView.setAdapter(adapter);
		}
		
	}

}
