/*
 * Runnable that smoothly scrolls MyHorizontalScrollView to x equal to pageWidth, the start of the
 * second page.
 */
package com.ixnorix.android.activities.view;

class ScrollToSelectedRunnable implements Runnable {

    final MyHorizontalScrollView scroller;

    ScrollToSelectedRunnable(MyHorizontalScrollView view) {
        scroller = view;
    }

    @Override
    public void run() {
        int scorllX = scroller.pageWidth;
        scroller.smoothScrollTo(scorllX, 0);
    }
}
