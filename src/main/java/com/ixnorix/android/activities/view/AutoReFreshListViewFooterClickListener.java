/*
 * Handles taps on the list footer by starting a load-more on the owning AutoReFreshListView, but
 * only when loading more is enabled and no load is already running.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * A footer tap starts load-more. loadState belongs to this listener's own
 * AutoReFreshListView.
 */
class AutoReFreshListViewFooterClickListener implements View.OnClickListener {
    final AutoReFreshListView autoReFreshListView;

    AutoReFreshListViewFooterClickListener(AutoReFreshListView autoReFreshListView) {
        this.autoReFreshListView = autoReFreshListView;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        if (this.autoReFreshListView.loadMoreEnabled) {
            if (this.autoReFreshListView.refreshEnabled) {
                // With refresh enabled, a load also waits while refreshState is 2. Setting
                // loadState to 1 before startLoadMore makes repeat taps fall through until
                // loadState changes.
                if (this.autoReFreshListView.loadState != 1 && this.autoReFreshListView.refreshState != 2) {
                this.autoReFreshListView.loadState = 1;
                this.autoReFreshListView.startLoadMore();}
            } else if (this.autoReFreshListView.loadState != 1) {
                this.autoReFreshListView.loadState = 1;
                this.autoReFreshListView.startLoadMore();
            }
        }
    }
}
