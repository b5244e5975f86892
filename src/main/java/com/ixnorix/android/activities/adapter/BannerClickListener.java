/*
 * Handles a tap on a banner slot of DiscoverNewsAdapter by reading the banner at the stored index
 * from the adapter's shared list at click time. A banner without a URL does nothing. An
 * originProductListPage of 0 hands the URL to AppUtils.goToUri; any other value opens
 * ProductListActivityV3 with the URL in the "url" extra.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import datetime.util.StringUtils;

class BannerClickListener implements View.OnClickListener {
    final DiscoverNewsAdapter adapter;
    /**
     * Index into adapter.banners, computed by the adapter as row position divided by 10; for
     * example, row 19 maps to banner 1.
     */
    final int position;

    BannerClickListener(DiscoverNewsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (!StringUtils.isEmpty(adapter.banners.get(position).getUrl())) {
            if (adapter.banners.get(position).getOriginProductListPage() == 0) {
                AppUtils.goToUri(adapter.context, adapter.banners.get(position).getUrl());
            } else {
                Intent intent = new Intent(adapter.context, ProductListActivityV3.class);
                intent.putExtra("url", adapter.banners.get(position).getUrl());
                adapter.context.startActivity(intent);
            }
        }
    }
}
