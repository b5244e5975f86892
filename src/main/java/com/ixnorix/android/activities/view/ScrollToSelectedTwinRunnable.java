/*
 * Runnable that smoothly scrolls MyHorizontalScrollView to x equal to pageWidth, which is one page
 * from the start.
 */
package com.ixnorix.android.activities.view;

class ScrollToSelectedTwinRunnable implements Runnable {

    final MyHorizontalScrollView scroller;

    ScrollToSelectedTwinRunnable(MyHorizontalScrollView view) {
        scroller = view;
    }

    @Override
    public void run() {
        int scorllX = scroller.pageWidth;
        scroller.smoothScrollTo(scorllX, 0);

    }
}
