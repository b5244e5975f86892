/*
 * Opens the banner at the stored position through AppUtils.startAdpIntent when a banner row in the
 * product list is clicked. The position indexes activity.banners, which must still hold that entry
 * at click time.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProductListActivityV3$mListAdapter$1 implements View.OnClickListener {
    final /* synthetic */ ProductListActivityV3.mListAdapter adapter;
    final /* synthetic */ int postion;

    ProductListActivityV3$mListAdapter$1(ProductListActivityV3.mListAdapter mlistadapter, int i) {
        this.adapter = mlistadapter;
        this.postion = i;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        AppUtils.startAdpIntent(adapter.activity.mContext, adapter.activity.banners.get(postion));
    }
}
