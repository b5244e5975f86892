/*
 * Opens the service dialog from the order detail header's service icon. onClick first hands the
 * click to VdsAgent, then calls DialogUtils.showKeFuDialog with the header's context, the "main"
 * key, a fixed label string and an empty string array.
 */
package com.ixnorix.android.activities.view.headerView;

import android.view.View;

import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Service icon of the order detail preset.
 */
class BannerClickListener implements View.OnClickListener {
    final ProductDetailHeaderView headerView;

    BannerClickListener(ProductDetailHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        DialogUtils.showKeFuDialog(headerView.context, "main", "订单信息", new String[0]);
    }
}
