/*
 * Runnable that scrolls the product detail list so its first row sits at the very top.
 */
package com.ixnorix.android.activities.view;

class ScrollTopRunnable implements Runnable {

    final ProductDetailBodyView bodyView;

    ScrollTopRunnable(ProductDetailBodyView view) {
        this.bodyView = view;
    }

    @Override
    public void run() {
        bodyView.listView.setSelectionFromTop(0, 0);
    }
}
