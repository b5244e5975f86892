/*
 * Click handler for the large campaign banner stored in FeaturedView.activity; it tracks the click
 * by banner id and opens the campaign URL.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import datetime.util.StringUtils;

class FeaturedBigBannerClickListener implements View.OnClickListener {

    final FeaturedView featuredView;

    FeaturedBigBannerClickListener(FeaturedView featuredView) {
        this.featuredView = featuredView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        // If no campaign data is loaded, the click does nothing beyond the agent call.
        if (featuredView.activity != null) {
            GrowingTracker.TrajectoryBuild("首页", "首页大促banner", featuredView.activity.getId() + "");
            // The queued query string carries the banner id and the event name; for example, id 12
            // gives "?home_dc_banner_id=12&event=click_home_dc_banner".
            GrowingTracker.enQueue("?home_dc_banner_id=" + featuredView.activity.getId() + "&event=click_home_dc_banner");

            if (!StringUtils.isEmpty(featuredView.activity.getUrl())) {
                // Unlike the small banner handler, here a flag of 1 opens ProductListActivityV3
                // with the URL, and every other value opens the URL as a web page.
                if (featuredView.activity.getOriginProductListPage() == 1) {
                    Intent intent = new Intent(featuredView.context, ProductListActivityV3.class);
                    intent.putExtra("url", featuredView.activity.getUrl());
                    featuredView.context.startActivity(intent);
                } else {
                    AppUtils.goToWebUrl(featuredView.context, featuredView.activity.getUrl());
                }
            }

        }
    }
}
