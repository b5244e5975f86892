/*
 * Closes the activity's customPopWindow on click by calling its onDismiss method directly. The
 * listener keeps no state beyond the activity it was built for.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProductListActivityV3$10 implements View.OnClickListener {
    final /* synthetic */ ProductListActivityV3 activity;

    ProductListActivityV3$10(ProductListActivityV3 productListActivityV3) {
        this.activity = productListActivityV3;
    }

    @Override
    @Instrumented
    public void onClick(View p1) {
        VdsAgent.onClick(this, p1);
        activity.customPopWindow.onDismiss();
    }
}
