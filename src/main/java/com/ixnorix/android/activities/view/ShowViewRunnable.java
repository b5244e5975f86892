/*
 * Runnable for FeaturedView.LoadTask that makes the featured view's loading page visible when it
 * runs on the UI thread.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

/**
 * @See FeaturedView.LoadTask
 */
class ShowViewRunnable implements Runnable {

    final FeaturedView.LoadTask host;

    ShowViewRunnable(FeaturedView.LoadTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.featuredView.loadingPage.setVisibility(View.VISIBLE);
    }
}
