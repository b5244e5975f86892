/*
 * Click handler that records the click with VdsAgent and then calls goTop on the product detail
 * body view it was built with.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class GoTopClickListener implements View.OnClickListener {

    final ProductDetailBodyView bodyView;

    GoTopClickListener(ProductDetailBodyView view) {
        this.bodyView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        bodyView.goTop();
    }
}
