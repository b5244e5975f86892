/*
 * Runnable that smoothly scrolls MyHorizontalScrollView back to its origin, x 0 and y 0.
 */
package com.ixnorix.android.activities.view;

class ScrollToStartTwinRunnable implements Runnable {

    final MyHorizontalScrollView scroller;

    ScrollToStartTwinRunnable(MyHorizontalScrollView view) {
        scroller = view;
    }

    @Override
    public void run() {
        scroller.smoothScrollTo(0, 0);
    }
}
