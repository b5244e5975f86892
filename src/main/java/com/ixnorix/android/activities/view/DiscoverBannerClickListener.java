/*
 * Click handler for one banner in a list held by a DiscoverActivityView. It looks the banner up by
 * the stored position at click time and opens its URL. A banner with an empty URL does nothing.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import datetime.util.StringUtils;

import java.util.List;

class DiscoverBannerClickListener implements View.OnClickListener {
    final DiscoverActivityView activityView;
    final List banners;
    final int position;

    DiscoverBannerClickListener(DiscoverActivityView view, List banners, int pos) {
        this.activityView = view;
        this.banners = banners;
        this.position = pos;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The list is read at click time, so the position must still be in range then, or get
        // throws IndexOutOfBoundsException.
        Banner banner = (Banner) this.banners.get(this.position);
        if (!StringUtils.isEmpty(banner.getUrl())) {
            // originProductListPage 0 hands the banner to AppUtils.startAdpIntent. Any other value
            // opens ProductListActivityV3 with the URL in the "url" extra.
            if (banner.getOriginProductListPage() == 0) {
                AppUtils.startAdpIntent(this.activityView.context, (Banner) this.banners.get(this.position));
                return;
            }
            Intent intent = new Intent(this.activityView.context, ProductListActivityV3.class);
            intent.putExtra("url", banner.getUrl());
            this.activityView.context.startActivity(intent);
        }
    }
}
