/*
 * Opens the first bottom popup by calling the activity's initPopBottomFirst when clicked. Any
 * exception thrown while building that popup is caught and printed, so the click cannot crash the
 * screen.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProductListActivityV3$1 implements View.OnClickListener {
    final /* synthetic */ ProductListActivityV3 activity;

    ProductListActivityV3$1(ProductListActivityV3 productListActivityV3) {
        this.activity = productListActivityV3;
    }

    @Override
    @Instrumented
    public void onClick(View p1) {
        // Reports the click to the auto-tracking agent first, so the click is recorded even if the
        // handler then throws.
        VdsAgent.onClick(this, p1);
        try
        {
            activity.initPopBottomFirst();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
