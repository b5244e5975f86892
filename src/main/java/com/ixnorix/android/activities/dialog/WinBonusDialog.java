/*
 * Shows a reward summary from the win_bonus_dialog layout: a text view with the pending amount and
 * a list of reward details. The constructor only stores the StayRewardEntity. onCreate finds both
 * views and calls initData, which fills them from that entity.
 */
package com.ixnorix.android.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.activities.adapter.WinBonusDialogAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.StayRewardEntity;

/**
 * 自定义弹窗类
 */
public class WinBonusDialog extends Dialog {
    private Context mContext;
    private StayRewardEntity reward;

    private ListView listView;
    private TextView waitMoneyView;

    /**
     * 提示框
     *
     * @param context
     * @param theme
     * @param reward
     */
    public WinBonusDialog(Context context, int theme, StayRewardEntity reward) {
        super(context, theme);
        this.mContext = context;
        this.reward = reward;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_bonus_dialog);
        // Both views are found here, so initData depends on onCreate having run first.
        listView = (ListView) findViewById(R.id.listview);
        waitMoneyView = (TextView) findViewById(R.id.wait_money);
        initData();
    }

    /**
     * Calling this before onCreate fails when reward is non-null, because both views are still
     * null.
     */
    public void initData(){
        // With a null reward both views keep their layout defaults and no adapter is set.
        if (reward != null) {
            waitMoneyView.setText(reward.getPreRewardAmount());
            // The adapter gets the constructor's context and the entity's detail list.
            WinBonusDialogAdapter adapter = new WinBonusDialogAdapter(mContext, reward.getDetail());
            listView.setAdapter(adapter);
        }
    }

}
