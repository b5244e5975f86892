/*
 * Handles a tap on the banner captured when the listener was built. A banner with an empty URL
 * does nothing. A banner whose getOriginProductListPage() is 0 goes to AppUtils.startAdpIntent.
 * Any other value opens a new WanleActivity with the banner URL in the "url" extra.
 */
package com.ixnorix.android.activities;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import datetime.StringHelper.StringUtils;

class WanleActivity$9 implements View.OnClickListener {
    final /* synthetic */ WanleActivity this$0;
    final /* synthetic */ Banner val$banner;

    WanleActivity$9(WanleActivity this$0, Banner banner) {
        this.this$0 = this$0;
        this.val$banner = banner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (!StringUtils.isEmpty(this.val$banner.getUrl())) {
            // Only 0 routes through AppUtils; a value of 1, for example, opens another instance of
            // this same activity.
            if (this.val$banner.getOriginProductListPage() == 0) {
                AppUtils.startAdpIntent(this.this$0.mContext, this.val$banner);
                return;
            }
            Intent intent = new Intent(this.this$0.mContext, WanleActivity.class);
            intent.putExtra("url", this.val$banner.getUrl());
            this.this$0.mContext.startActivity(intent);
        }
    }
}
