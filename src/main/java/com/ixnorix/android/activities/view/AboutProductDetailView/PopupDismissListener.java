/*
 * Dismisses the price details view's securitiesPopup when the view carrying this listener is
 * tapped. The popup must already exist, because dismiss is called without a null check.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;

import com.ixnorix.android.activities.view.AboutProductDetailView.PriceDetailsView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PopupDismissListener implements View.OnClickListener {

    final PriceDetailsView priceDetails;

    PopupDismissListener(PriceDetailsView priceDetails) {
        this.priceDetails = priceDetails;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        priceDetails.securitiesPopup.dismiss();
    }
}
