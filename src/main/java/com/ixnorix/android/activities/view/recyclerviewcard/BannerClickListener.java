/*
 * Click handler for one banner card, opening the web URL of the banner whose index matches the
 * card's image.
 */
package com.ixnorix.android.activities.view.recyclerviewcard;

import android.view.View;

import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class BannerClickListener implements View.OnClickListener {
    private final int position;
    private final BannerCardAdapter adapter;

    BannerClickListener(BannerCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (adapter.images.isEmpty()) {
            return;
        }
        // Position 7 with 3 images gives index 1; the banner list in mainBanner must line up with
        // images by index.
        int bannerIndex = position % adapter.images.size();
        AppUtils.goToWebUrl(adapter.context, adapter.mainBanner.getBanners().get(bannerIndex).getUrl());
    }
}
