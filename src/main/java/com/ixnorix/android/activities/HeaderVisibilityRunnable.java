/*
 * Shows or hides the activity header from a flag fixed at construction; it changes a view, so it
 * runs on the UI thread.
 */
package com.ixnorix.android.activities;

import android.view.View;

class HeaderVisibilityRunnable implements Runnable {
    final WebInfoActivity activity;
    final boolean headerShow;

    HeaderVisibilityRunnable(WebInfoActivity activity, boolean headerShowInput) {
        this.activity = activity;
        headerShow = headerShowInput;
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
