package com.ixnorix.android.activities.view.eicky;

import android.view.View;

import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Opens the banner at a captured page position by handing the owning adapter's context and that
 * banner to AppUtils.startAdpIntent.
 */
class BannerItemClickListener implements View.OnClickListener {
    final BannerPagerAdapter owner;
    final int position;

    BannerItemClickListener(BannerPagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The banners list is read at click time, so it must already be set and hold an entry at
        // this position.
        AppUtils.startAdpIntent(owner.context, owner.banners.get(position));
    }
}
