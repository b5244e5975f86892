/*
 * Retry button handler for the featured page that hides the refresh page, shows the loading page,
 * and restarts the initial load.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ReloadClickListener implements View.OnClickListener {

    final FeaturedView featuredView;

    ReloadClickListener(FeaturedView featuredView) {
        this.featuredView = featuredView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        featuredView.refreshPage.setVisibility(View.GONE);
        featuredView.loadingPage.setVisibility(View.VISIBLE);
        // The pages are swapped before the task starts, so the loading state is visible while the
        // "init" load runs.
        featuredView.runAsyncTask("init");
    }
}
