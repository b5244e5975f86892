/*
 * Dismiss listener for one of the activity's popup windows. Its onDismiss is empty, so dismissing
 * that popup changes no activity state.
 */
package com.ixnorix.android.activities;

import android.widget.PopupWindow;

class ProductListActivityV3$11 implements PopupWindow.OnDismissListener {
    final /* synthetic */ ProductListActivityV3 activity;

    ProductListActivityV3$11(ProductListActivityV3 productListActivityV3) {
        this.activity = productListActivityV3;
    }

    @Override
    public void onDismiss() {

    }
}
