/*
 * Click handler that, like cancel, puts the saved tag copy back. It closes the window, moves the
 * first tag adapter to position 0 and refreshes the adapter.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 筛选标签点击事件
 *
 */
class WanleActivity$22 implements View.OnClickListener {


    WanleActivity$22(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);
        // Unlike WanleActivity$21 there is no null check, so a null copyTag becomes the current
        // selectTag.
        activity.selectTag = activity.copyTag;
        activity.window.dismiss();
        activity.fTadapter.setSelectPostion(0);
        activity.cancelAdapter();
    }

    final WanleActivity activity;


}
