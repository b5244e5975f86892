/*
 * Click handler for a promotion banner on the featured page. It records an interaction trajectory
 * and the banner id, sends a tracking event, and then opens the banner's target; a banner with an
 * empty URL is tracked but opens nothing.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import org.json.JSONException;

import datetime.util.StringUtils;

class FeaturedBannerClickListener implements View.OnClickListener {

    final FeaturedView featuredView;

    final Banner banner;

    FeaturedBannerClickListener(FeaturedView featuredView, Banner banner) {
        this.featuredView = featuredView;
        this.banner = banner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A JSONException while adding the banner id is printed and ignored, so the tracking event
        // and the navigation below still run.
        try {
            //首页促销浮层   --交互路径
            GrowingTracker.TrajectoryBuild("首页", "首页促销浮层", banner.getId() + "");
            GrowingTracker.initUserInfo().put("banner_id", banner.getId() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingTracker.track("app_home_right_gif");
        if (!StringUtils.isEmpty(banner.getUrl())) {
            // An origin page flag of 0 hands the whole banner to AppUtils.startAdpIntent; any
            // other value opens ProductListActivityV3 with the banner URL in the "url" extra.
            if (banner.getOriginProductListPage() == 0) {
                AppUtils.startAdpIntent(featuredView.context,
                        banner);
            } else {
                Intent intent = new Intent(featuredView.context, ProductListActivityV3.class);
                intent.putExtra("url", banner.getUrl());
                featuredView.context.startActivity(intent);
            }
        }
    }
}
