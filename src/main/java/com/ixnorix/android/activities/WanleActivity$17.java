/*
 * Click handler for the "all" choice that resets every filter to its start state. It resets
 * positions to 0, the child selection to "-999", and hides the badge. It then clears tags and
 * parameters, rebuilds tag ids and reloads products.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 全部点击事件
 *
 */
class WanleActivity$17 implements View.OnClickListener {


    WanleActivity$17(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);
        activity.fTadapter.setSelectPostion(0);
        activity.tagPostion = 0;
        activity.selectGroupPosion = 0;
        activity.selectSortPosion = 0;
        activity.childSelectPostion = "-999";
        activity.msg_sign1.setVisibility(View.GONE);
        activity.clearSelectTag();
        activity.clearPrams();
        // creTagid runs after clearSelectTag and clearPrams, so tagIds is rebuilt from the emptied
        // tags before loadMoreProduct uses it.
        activity.creTagid();
        activity.loadMoreProduct();
        activity.screeTitleTxt = "";
        activity.screeTitle.clear();
    }

    final WanleActivity activity;
}
