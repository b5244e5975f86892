/*
 * Closes the discount popup when its root view is tapped, reaching the popup through the
 * DiscountPopupClickListener that built it. That listener sets discountPopup before showing it.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DiscountPopupCloseListener implements View.OnClickListener {

    final DiscountPopupClickListener clickListener;

    DiscountPopupCloseListener(DiscountPopupClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        clickListener.priceDetails.discountPopup.dismiss();
    }
}
