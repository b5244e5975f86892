/*
 * Scrolls the horizontal tab scroller tl3_scroll so the given tab sits in the centre, then selects
 * that tab in tabLayout_3.
 */
package com.ixnorix.android.activities;

class ProductListActivityV3$15 implements Runnable {
    final /* synthetic */ ProductListActivityV3 activity;
    final /* synthetic */ int finalScroll;
    final /* synthetic */ int finalHalf;
    final /* synthetic */ int postion;

    ProductListActivityV3$15(ProductListActivityV3 productListActivityV3, int i, int i2, int i3) {
        this.activity = productListActivityV3;
        this.finalScroll = i;
        this.finalHalf = i2;
        this.postion = i3;
    }

    @Override
    public void run() {
        // The target x is finalScroll minus half the scroller width plus finalHalf. For example,
        // 400 - 720/2 + 60 gives 100.
        activity.tl3_scroll.smoothScrollTo(finalScroll - (activity.tl3_scroll.getWidth() / 2) + finalHalf, 0);
        activity.tl3_scroll.postInvalidate();
        // If selecting postion throws, tab 0 is selected instead.
        try {
            activity.tabLayout_3.setCurrentTab(postion);
        }catch (Exception e){
            activity.tabLayout_3.setCurrentTab(0);
        }
    }
}
