/*
 * Runnable that shows or hides the page loading view according to its flag. In both cases it makes
 * the web view visible and hides the refresh page view.
 */
package com.ixnorix.android.phone;

import android.view.View;

class WebProgressVisibilityTask implements Runnable {
    final XNWebInfoActivity activity;
    final boolean visible;

    WebProgressVisibilityTask(XNWebInfoActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.visible) {
            activity.pageLoadingView.setVisibility(View.VISIBLE);
        } else {
            activity.pageLoadingView.setVisibility(View.GONE);
        }
        activity.webView.setVisibility(View.VISIBLE);
        activity.refreshPageView.setVisibility(View.GONE);
    }
}
