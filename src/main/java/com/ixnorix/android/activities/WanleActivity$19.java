/*
 * Dismiss listener for the sort popup. It puts the sort label back to black text and the sort icon
 * back to the px drawable, undoing the highlight shown while the popup was open.
 */
package com.ixnorix.android.activities;

import android.widget.PopupWindow;

import com.ixnorix.android.phone.R;

/**
 * 弹框消失监听事件
 *
 */
class WanleActivity$19 implements PopupWindow.OnDismissListener {


    WanleActivity$19(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onDismiss() {

        activity.sort_tv.setTextColor(activity.getResources().getColor(R.color.black));
        activity.sort_iv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.px));

    }

    final WanleActivity activity;
}
