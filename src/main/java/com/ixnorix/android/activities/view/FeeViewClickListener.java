/*
 * Forwards a click to ProductDetailFeeView.loadFee after reporting it to VdsAgent.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class FeeViewClickListener implements View.OnClickListener {

    final ProductDetailFeeView feeView;

    FeeViewClickListener(ProductDetailFeeView feeView) {
        this.feeView = feeView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Fee loading and display live entirely in the fee view.
        feeView.loadFee();
    }
}
