/*
 * Click handler for cancelling tag edits. It swaps the saved copy back in as the current tags,
 * drops any pending clear, refreshes the adapter, and closes the window if it is open.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 标签标题 取消点击事件
 *
 */
class WanleActivity$21 implements View.OnClickListener {


    WanleActivity$21(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);
        if (activity.copyTag != null) {
            // Assigns the copyTag array itself rather than copying its elements, so both fields
            // then refer to the same array.
            activity.selectTag = activity.copyTag;
            activity.tagPostion = 0;
            activity.fTadapter.setSelectPostion(0);
        }
        activity.clearTag = false;
        activity.cancelAdapter();
        // Checking isShowing first means a cancel on a window that is already closed does not call
        // dismiss again.
        if (activity.window.isShowing()) {
            activity.window.dismiss();
        }


    }

    final WanleActivity activity;
}
