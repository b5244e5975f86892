/*
 * A retry tap runs the same checks as the footer tap: when load-more is enabled and loadState is
 * not 1, loadState becomes 1 and startLoadMore runs.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class AutoReFreshListViewRetryClickListener implements View.OnClickListener {
    final AutoReFreshListView autoReFreshListView;

    AutoReFreshListViewRetryClickListener(AutoReFreshListView autoReFreshListView) {
        this.autoReFreshListView = autoReFreshListView;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        if (this.autoReFreshListView.loadMoreEnabled) {
            if (this.autoReFreshListView.refreshEnabled) {
            	 // When refresh is enabled, a refreshState of 2 also blocks the retry, so no
            	 // load-more starts while the list is in that refresh state.
            	 if (this.autoReFreshListView.loadState != 1 && this.autoReFreshListView.refreshState != 2) {
                 this.autoReFreshListView.loadState = 1;
                 this.autoReFreshListView.startLoadMore();
                 }
            } else if (this.autoReFreshListView.loadState != 1) {
                this.autoReFreshListView.loadState = 1;
                this.autoReFreshListView.startLoadMore();

            }
        }
    }
}
