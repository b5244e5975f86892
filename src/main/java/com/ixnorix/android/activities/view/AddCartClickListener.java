/*
 * Opens the web booking page for the current product in add-to-cart mode after recording the click
 * in three analytics channels.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;
import com.renrovel.analytics.GrowingTracker;

class AddCartClickListener implements View.OnClickListener {

    final ProductDetailBodyView bodyView;

    AddCartClickListener(ProductDetailBodyView bodyView) {
        this.bodyView = bodyView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Analytics calls run first, so the click is recorded even if the lookup below fails. The
        // URL is the WAP host, then "booking/p", the product id and "?cart=1"; for id 123 that is
        // host + "booking/p123?cart=1". BuyNowClickListener builds the same path with "?cart=0".
        // Requires bodyView.productDetail to be set.
        AnalyticsFacade.countClick("productDetail", "产品详情页", "", "加入购物车",
                "");
        AnalyticsEvents.BookingCartClick(true);
        GrowingTracker.track("app_add_cart");
        AppUtils.goToWebUrl(bodyView.context,
                ItripClient.getsItripWapHost() + "booking/p"
                                + bodyView.productDetail.getProductId() + "?cart=1");
    }
}
