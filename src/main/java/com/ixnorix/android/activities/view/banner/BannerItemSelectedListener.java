/*
 * Keeps the page indicator in step with the gallery: each selected adapter position is reduced
 * modulo the real banner count and passed to BannerView.syncViewLinerLayout.
 */
package com.ixnorix.android.activities.view.banner;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class BannerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final BannerView bannerView;

    BannerItemSelectedListener(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    @Instrumented
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                               long arg3) {
        VdsAgent.onItemSelected(this, arg0, arg1, position, arg3);
        // Example with 4 banners: position 1073741821 becomes page 1.
        final int p = position % bannerView.adapter.getRealCount();
        bannerView.syncViewLinerLayout(p);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
