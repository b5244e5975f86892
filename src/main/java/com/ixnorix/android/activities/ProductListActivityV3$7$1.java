/*
 * Sets isGetCount to true, then posts a further runnable to the main handler; that runnable fires
 * the count request one handler turn later.
 */
package com.ixnorix.android.activities;

import com.ixnorix.android.utils.AppGlobals;

class ProductListActivityV3$7$1 implements Runnable {
    final /* synthetic */ ProductListActivityV3$7 callback;

    ProductListActivityV3$7$1(ProductListActivityV3$7 productListActivityV37) {
        this.callback = productListActivityV37;
    }

    @Override
    public void run() {
        callback.activity.isGetCount = true;
        AppGlobals.getMainHandler().post(new ProductListActivityV3$7$1$1(this));
    }
}
