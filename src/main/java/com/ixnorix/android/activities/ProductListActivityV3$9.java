/*
 * When run, passes the stored tab position to the activity's getScrollLastX, which lets that call
 * happen later than the point where the runnable is created.
 */
package com.ixnorix.android.activities;

class ProductListActivityV3$9 implements Runnable {
    final /* synthetic */ ProductListActivityV3 activity;
    final /* synthetic */ int postion;

    ProductListActivityV3$9(ProductListActivityV3 productListActivityV3, int i) {
        this.activity = productListActivityV3;
        this.postion = i;
    }

    @Override
    public void run() {
        activity.getScrollLastX(postion);
    }


}
