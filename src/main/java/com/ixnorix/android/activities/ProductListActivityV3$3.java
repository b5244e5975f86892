/*
 * Fills the popup view popTopView with data through initPopViewData when clicked. Any exception
 * raised while doing so is caught and its stack trace printed, so the click never passes it on.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProductListActivityV3$3 implements View.OnClickListener {
    final /* synthetic */ ProductListActivityV3 activity;

    ProductListActivityV3$3(ProductListActivityV3 productListActivityV3) {
        activity = productListActivityV3;
    }

    @Override
    @Instrumented
    public void onClick(View p1) {
        VdsAgent.onClick(this, p1);
        try {
            activity.initPopViewData(activity.popTopView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
