/*
 * Handles a click on a product row. It queues the product-click analytics on the clicked view,
 * then opens the product detail screen for the product at the stored position.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProductListActivityV3$mListAdapter$2 implements View.OnClickListener {
    final /* synthetic */ ProductListActivityV3.mListAdapter adapter;
    final /* synthetic */ int position;

    ProductListActivityV3$mListAdapter$2(ProductListActivityV3.mListAdapter mlistadapter, int i) {
        this.adapter = mlistadapter;
        this.position = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Posting puts the tracking after this handler returns, so the detail screen opens without
        // waiting for the events to be built.
        v.post(new ProductListActivityV3$mListAdapter$2$1(this));
        AppUtils.goToProductDetail(adapter.activity.mContext, adapter.activity.productLists.get(position).getProductId());
    }
}
