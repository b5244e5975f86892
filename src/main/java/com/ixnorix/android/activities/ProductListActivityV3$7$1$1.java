/*
 * Posted to the main handler. It starts a product total-count request, but only while the
 * activity's isGetCount flag is still true when it runs.
 */
package com.ixnorix.android.activities;

class ProductListActivityV3$7$1$1 implements Runnable {
    final /* synthetic */ ProductListActivityV3$7$1 parent;

    ProductListActivityV3$7$1$1(ProductListActivityV3$7$1 productListActivityV37$1) {
        this.parent = productListActivityV37$1;
    }

    @Override
    public void run() {
        if (parent.callback.activity.isGetCount) {
            parent.callback.activity.new getProductListTotalDataRequest().execute();
        }
    }
}
