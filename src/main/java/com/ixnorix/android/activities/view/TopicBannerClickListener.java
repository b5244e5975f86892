/*
 * Click handler for a banner in the discover topic view that opens the banner's destination,
 * chosen by its origin page flag.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import datetime.util.StringUtils;

/**
 * @See DiscoverTopicView
 */
class TopicBannerClickListener implements View.OnClickListener {

    final DiscoverTopicView topicView;

    final List banners;

    final int position;

    TopicBannerClickListener(DiscoverTopicView topicView, List banners, int position) {
        this.topicView = topicView;
        this.banners = banners;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        // The raw list element is cast to Banner, so position must be a valid index at click time.
        Banner banner = (Banner) banners.get(position);

        // An empty URL makes the click do nothing.
        if (!StringUtils.isEmpty(banner.getUrl())) {
            // A flag of 0 passes the banner to AppUtils.startAdpIntent; any other value opens
            // ProductListActivityV3 with the URL in the "url" extra, the same rule the featured
            // promotion banner uses.
            if (banner.getOriginProductListPage() == 0) {

                AppUtils.startAdpIntent(topicView.context, (Banner) banners.get(position));

            } else {

                Intent intent = new Intent(topicView.context, ProductListActivityV3.class);
                intent.putExtra("url", banner.getUrl());
                topicView.context.startActivity(intent);

            }
        }

    }
}
