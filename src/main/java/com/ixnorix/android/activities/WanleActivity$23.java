/*
 * Confirm handler for the tag popup. It rebuilds tag ids from the current selection, resets
 * paging, and reloads products. It resets the adapter and badge only when the tag ids differ from
 * the last ones confirmed, and it always closes the window.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 确定 按钮 点击事件
 *
 */
class WanleActivity$23 implements View.OnClickListener {


    WanleActivity$23(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);
        activity.childSelectPostion = activity.selectTag[0].getTowTag();

        activity.creTagid();
        // Clearing excludeContentIds and setting page to 0 make the reload start from the first
        // page instead of adding to the old list.
        activity.excludeContentIds = "";
        activity.page = 0;
        activity.fTadapter.setSelectPostion(0);
        if (activity.clearTag) {
            activity.tagPostion = 0;
        }

        // oldTagIds must be non-null. Both branches reload products, but only a change triggers
        // the adapter reload, the badge update and saving the new tagIds as the baseline.
        if (!activity.oldTagIds.equals(activity.tagIds)) {
            activity.loadMoreProduct();
            activity.fTadapter.setReLoad(true);
            if (activity.tagIds.length() > 0) {
                activity.msg_sign1.setVisibility(View.VISIBLE);
            } else {
                activity.fTadapter.setSelectPostion(0);
            }
            activity.oldTagIds = activity.tagIds;

        } else {

            activity.loadMoreProduct();
        }
        activity.window.dismiss();
    }

    final WanleActivity activity;
}
