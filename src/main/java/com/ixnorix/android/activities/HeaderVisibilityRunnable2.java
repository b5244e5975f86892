/*
 * Sets the activity header to VISIBLE or GONE from the flag given at construction, with the same
 * logic as HeaderVisibilityRunnable.
 */
package com.ixnorix.android.activities;

import android.view.View;

class HeaderVisibilityRunnable2 implements Runnable {
    final WebInfoActivity activity;
    final boolean headerShow;

    HeaderVisibilityRunnable2(WebInfoActivity activity, boolean headerShow) {
        this.activity = activity;
        this.headerShow = headerShow;
    }

    @Override
    public void run() {
        if (headerShow) {
            activity.headerView.setVisibility(View.VISIBLE);
        } else {
            activity.headerView.setVisibility(View.GONE);
        }
    }
}
