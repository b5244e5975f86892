/*
 * Click handler for the discover channel's promotion banner. It records a trajectory and a tracked
 * event carrying the banner id, then opens the banner's URL the same way
 * DiscoverBannerClickListener does.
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

import datetime.util.StringUtils;

import org.json.JSONException;

class DiscoverCateBannerClickListener implements View.OnClickListener {
    final DiscoverCateView cateView;
    final Banner banner;

    DiscoverCateBannerClickListener(DiscoverCateView view, Banner banner) {
        this.cateView = view;
        this.banner = banner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        GrowingTracker.TrajectoryBuild("发现频道页", "发现频道促销浮层", "" + this.banner.getId());
        // A JSONException while adding banner_id is printed and skips the track call, but the
        // navigation below still runs.
        try {
            GrowingTracker.initUserInfo().put("banner_id", this.banner.getId());
            GrowingTracker.track("app_discover_right_gif");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!StringUtils.isEmpty(this.banner.getUrl())) {
            // originProductListPage 0 goes through AppUtils.startAdpIntent, and any other value
            // opens ProductListActivityV3 with the URL. An empty URL means the click is only
            // tracked.
            if (this.banner.getOriginProductListPage() == 0) {
                AppUtils.startAdpIntent(this.cateView.context, this.banner);
                return;
            }
            Intent intent = new Intent(this.cateView.context, ProductListActivityV3.class);
            intent.putExtra("url", this.banner.getUrl());
            this.cateView.context.startActivity(intent);
        }
    }
}
