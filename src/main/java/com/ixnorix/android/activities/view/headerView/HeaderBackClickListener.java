/*
 * Closes the header's screen on click by casting the stored context to Activity and finishing it;
 * this throws ClassCastException if the header was built with a non-Activity Context.
 */
package com.ixnorix.android.activities.view.headerView;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class HeaderBackClickListener implements View.OnClickListener {
    final ProductDetailHeaderView headerView;

    HeaderBackClickListener(ProductDetailHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        ((Activity) headerView.context).finish();
    }
}
