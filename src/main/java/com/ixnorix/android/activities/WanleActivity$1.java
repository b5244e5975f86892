/*
 * Click listener that brings the activity's product list back to its first row with an animated
 * scroll, acting on the activity passed to its constructor.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点击后列表滚动到顶部
 *
 */
class WanleActivity$1 implements View.OnClickListener {

    WanleActivity$1(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);
        // smoothScrollToPosition animates the move instead of jumping, and it targets position 0
        // whatever the current offset is.
        activity.mListView.smoothScrollToPosition(0);
    }

    final WanleActivity activity;
}
