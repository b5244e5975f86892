/*
 * Click handler for a page of the endless banner pager. It maps the pager position back onto the
 * main banner list and opens that banner's URL through AppUtils.goToWebUrl.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DiscoverBannerItemClickListener implements View.OnClickListener {
    final DiscoverBannerPagerAdapter DiscoverBannerPagerAdapter;
    final int position;

    DiscoverBannerItemClickListener(DiscoverBannerPagerAdapter adapter, int position) {
        this.DiscoverBannerPagerAdapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The modulo wraps the position: position 7 with 3 banners picks index 1. An empty banner
        // list makes the modulo throw ArithmeticException.
        Banner banner = this.DiscoverBannerPagerAdapter.mainBanner.getBanners().get(this.position % this.DiscoverBannerPagerAdapter.mainBanner.getBanners().size());
        AppUtils.goToWebUrl(this.DiscoverBannerPagerAdapter.cateView.context, banner.getUrl());
    }
}
