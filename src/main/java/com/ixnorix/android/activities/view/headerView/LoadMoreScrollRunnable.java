/*
 * Opens the service dialog from the destination header's service icon. onClick first hands the
 * click to VdsAgent, then calls DialogUtils.showKeFuDialog with the header's context, the "main"
 * key, a fixed label and an empty extra array.
 */
package com.ixnorix.android.activities.view.headerView;

import android.view.View;

import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Service icon of the destination preset.
 */
class LoadMoreScrollRunnable implements View.OnClickListener {
    final ProductDetailHeaderView headerView;

    LoadMoreScrollRunnable(ProductDetailHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        DialogUtils.showKeFuDialog(headerView.context, "main", "目的地", new String[0]);
    }
}
