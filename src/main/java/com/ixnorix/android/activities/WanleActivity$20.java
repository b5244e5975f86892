/*
 * Click handler for clearing the tag filters inside the popup. It clears tags, marks the clear as
 * pending, and refreshes the adapter, but does not close the window or reload products.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 清空筛选标签点击事件
 *
 */
class WanleActivity$20 implements View.OnClickListener {


    WanleActivity$20(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);
        activity.clearSelectTag();

        // clearTag is read by the confirm handler (WanleActivity$23) to reset tagPostion, and the
        // cancel handler (WanleActivity$21) sets it back to false.
        activity.clearTag = true;
        activity.selectTag[0].setTowTag("-999");

        activity.msg_sign1.setVisibility(View.GONE);
        activity.fTadapter.setReLoad(true);
        activity.cancelAdapter();
    }


    final WanleActivity activity;
}
