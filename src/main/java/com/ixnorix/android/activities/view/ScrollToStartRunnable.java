/*
 * Runnable that smoothly scrolls MyHorizontalScrollView back to x 0 and y 0.
 */
package com.ixnorix.android.activities.view;

class ScrollToStartRunnable implements Runnable {

    final MyHorizontalScrollView scroller;

    ScrollToStartRunnable(MyHorizontalScrollView view) {
        scroller = view;
    }

    @Override
    public void run() {
        scroller.smoothScrollTo(0, 0);
    }
}
