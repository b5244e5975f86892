/*
 * Keeps the banner's page indicator in step with the gallery's selection.
 */
package com.ixnorix.android.activities.view;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class BannerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final BannerAdView banner;

    BannerItemSelectedListener(BannerAdView banner) {
        this.banner = banner;
    }

    @Override
    @Instrumented
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemSelected(this, parent, view, position, id);
        // Folds the virtual gallery position into a real item index: with 4 items, position
        // 1073741825 gives 1, so the second dot lights.
        banner.syncViewLinerLayout(position % banner.adapter.getRealCount());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
