/*
 * Hides customPopWindow on click by calling its dissmiss method. The listener keeps only a
 * reference to the activity.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 隐藏弹出框
 */
class ProductListActivityV3$5 implements View.OnClickListener {
    final /* synthetic */ ProductListActivityV3 activity;

    ProductListActivityV3$5(ProductListActivityV3 productListActivityV3) {
        this.activity = productListActivityV3;
    }

    @Override
    @Instrumented
    public void onClick(View arg3) {
        VdsAgent.onClick(this, arg3);
        activity.customPopWindow.dissmiss();
    }
}
