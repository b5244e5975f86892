/*
 * Opens the target of the banner at the row position captured when the listener was created. It
 * passes the activity's context and banners entry to AppUtils.startAdpIntent. The list is indexed
 * at click time, so the position reads whatever the banners list holds then.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WanleActivity$mListAdapter$1 implements View.OnClickListener {
    final /* synthetic */ WanleActivity.mListAdapter this$1;
    final /* synthetic */ int val$postion;

    WanleActivity$mListAdapter$1(WanleActivity.mListAdapter this$1, int i) {
        this.this$1 = this$1;
        this.val$postion = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        AppUtils.startAdpIntent(this.this$1.activity.mContext, (Banner) this.this$1.activity.banners.get(this.val$postion));
    }
}
