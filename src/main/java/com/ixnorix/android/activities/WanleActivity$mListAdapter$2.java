/*
 * Handles a tap on one product row. The captured position indexes the activity's productLists at
 * click time, and that entry's product id is passed with the context to
 * AppUtils.goToProductDetail. If the list has changed since binding, the same position may refer
 * to a different entry.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ProductList;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WanleActivity$mListAdapter$2 implements View.OnClickListener {
    final /* synthetic */ WanleActivity.mListAdapter this$1;
    final /* synthetic */ int val$position;

    WanleActivity$mListAdapter$2(WanleActivity.mListAdapter this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        AppUtils.goToProductDetail(this.this$1.activity.mContext, ((ProductList) this.this$1.activity.productLists.get(this.val$position)).getProductId());
    }
}
