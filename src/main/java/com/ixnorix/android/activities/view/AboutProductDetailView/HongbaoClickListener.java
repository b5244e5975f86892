package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;

import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Opens the red-packet row's page.
 */
class HongbaoClickListener implements View.OnClickListener {

    final PriceDetailsView priceDetails;
    final String url;

    HongbaoClickListener(PriceDetailsView priceDetails, String url) {
        this.priceDetails = priceDetails;
        this.url = url;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        AppUtils.goToWebUrl(priceDetails.context, url);
    }
}
