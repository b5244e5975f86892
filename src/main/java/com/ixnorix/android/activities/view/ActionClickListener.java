/*
 * Click handler that records the click with VdsAgent first and then asks the product detail body
 * view it was built with to load its product detail again.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ActionClickListener implements View.OnClickListener {

    final ProductDetailBodyView bodyView;

    ActionClickListener(ProductDetailBodyView view) {
        this.bodyView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        bodyView.loadProductDetail();
    }
}
