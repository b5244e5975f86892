/*
 * When its view is tapped, opens the given url as a web page through the price details view's
 * context.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;

import com.ixnorix.android.activities.view.AboutProductDetailView.PriceDetailsView;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import datetime.util.StringUtils;

class WebLinkClickListener implements View.OnClickListener {

    final PriceDetailsView priceDetails;
    final String url;

    WebLinkClickListener(PriceDetailsView priceDetails, String url) {
        this.priceDetails = priceDetails;
        this.url = url;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A url that isEmpty reports as empty is skipped, so the tap does nothing instead of
        // opening a page.
        if (!StringUtils.isEmpty(url)) {
            AppUtils.goToWebUrl(priceDetails.context, url);
        }
    }
}
