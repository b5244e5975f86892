/*
 * Finishes the hosting activity on click, which closes the product list screen. The click is
 * reported to the auto-tracking agent before finish is called.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProductListActivityV3$2 implements View.OnClickListener {
    final /* synthetic */ ProductListActivityV3 activity;
    ProductListActivityV3$2(ProductListActivityV3 productListActivityV3) {
        this.activity = productListActivityV3;
    }

    @Override
    @Instrumented
    public void onClick(View p1) {
        VdsAgent.onClick(this, p1);
        activity.finish();
    }
}
