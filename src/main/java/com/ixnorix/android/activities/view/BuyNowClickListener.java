/*
 * Opens the web booking page for the current product in direct-purchase mode after recording the
 * click in three analytics channels.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;
import com.renrovel.analytics.GrowingTracker;

class BuyNowClickListener implements View.OnClickListener {

    final ProductDetailBodyView bodyView;

    BuyNowClickListener(ProductDetailBodyView bodyView) {
        this.bodyView = bodyView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The analytics calls come before navigation. The URL is host + "booking/p" + productId +
        // "?cart=0"; for id 123 that is host + "booking/p123?cart=0". The add-to-cart listener
        // differs only in "?cart=1". Requires bodyView.productDetail to be non-null.
        AnalyticsFacade.countClick("productDetail", "产品详情页", "", "立即预订",
                "");
        com.ixnorix.android.utils.AnalyticsEvents.BookingClick(true);
        GrowingTracker.track("app_buy_now");
        AppUtils.goToWebUrl(bodyView.context,
                ItripClient.getsItripWapHost() + "booking/p"
                                + bodyView.productDetail.getProductId() + "?cart=0");
    }
}
