/*
 * Runnable that shows or hides the web activity's header view according to the flag given at
 * construction, so the change can be run later as a task.
 */
package com.ixnorix.android.phone;

import android.view.View;

class WebErrorVisibilityTask implements Runnable {
    final XNWebInfoActivity activity;
    final boolean visible;

    WebErrorVisibilityTask(XNWebInfoActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.visible) {
            activity.headerView.setVisibility(View.VISIBLE);
        } else {
            activity.headerView.setVisibility(View.GONE);
        }
    }
}
