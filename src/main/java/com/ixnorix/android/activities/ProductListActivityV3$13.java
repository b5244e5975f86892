/*
 * Watches touches without consuming them: returning false leaves each event to the view's normal
 * touch handling.
 */
package com.ixnorix.android.activities;

import android.view.MotionEvent;
import android.view.View;

class ProductListActivityV3$13 implements View.OnTouchListener {
    final /* synthetic */ ProductListActivityV3 activity;

    ProductListActivityV3$13(ProductListActivityV3 productListActivityV3) {
        this.activity = productListActivityV3;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        return false;
    }
}
