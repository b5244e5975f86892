/*
 * Opens the review rules dialog from the review header's rules icon. onClick first reports the
 * click to VdsAgent, then passes the header view's context to DialogUtils.showReviewRulesDialog,
 * which builds and shows the dialog.
 */
package com.ixnorix.android.activities.view.headerView;

import android.view.View;

import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Review rules icon of the review preset.
 */
class CouponTrackRunnable implements View.OnClickListener {
    final ProductDetailHeaderView headerView;

    CouponTrackRunnable(ProductDetailHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        DialogUtils.showReviewRulesDialog(headerView.context);
    }
}
