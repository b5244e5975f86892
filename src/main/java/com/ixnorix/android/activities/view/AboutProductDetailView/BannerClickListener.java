/*
 * Handles a tap on the product detail banner. It records an analytics trajectory and a banner
 * event, then opens the stored url as a web page through the price details view's context. A
 * JSONException during tracking is only printed, so the page still opens.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;

import com.ixnorix.android.activities.view.AboutProductDetailView.PriceDetailsView;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import org.json.JSONException;
import org.json.JSONObject;

class BannerClickListener implements View.OnClickListener {

    final PriceDetailsView priceDetails;
    final String url;

    BannerClickListener(PriceDetailsView priceDetails, String url) {
        this.priceDetails = priceDetails;
        this.url = url;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        String cp = "产品详情页";
        String loc = "产品详情页banner";
        String sLoc = "XQbanner";
        // Three fixed labels name the current page, the location and a short location code. The
        // short code is also stored as the banner_id value.
        GrowingTracker.TrajectoryBuild(cp, loc, sLoc);
        try {
            JSONObject jsonObject = GrowingTracker.initUserInfo();
            jsonObject.put("banner_id", sLoc);
            GrowingTracker.track("app_product_banner");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppUtils.goToWebUrl(priceDetails.context, url);
    }
}
