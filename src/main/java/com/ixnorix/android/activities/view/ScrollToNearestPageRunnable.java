/*
 * Runnable that snaps MyHorizontalScrollView to a page boundary from a given scroll position.
 */
package com.ixnorix.android.activities.view;

class ScrollToNearestPageRunnable implements Runnable {

    final MyHorizontalScrollView scroller;
    final int position;
    final float threshold;

    ScrollToNearestPageRunnable(MyHorizontalScrollView view, int pos, float limit) {
        scroller = view;
        position = pos;
        threshold = limit;
    }

    @Override
    public void run() {

        // snap to the next page once the offset into the current page passes the threshold
        if (position % scroller.pageWidth > threshold) {
            // With pageWidth 300 and threshold 150, position 700 has offset 100 and scrolls back
            // to 600, while position 760 has offset 160 and scrolls on to 900; a pageWidth of zero
            // makes the modulo throw.
            int scorllX = (position / scroller.pageWidth + 1) * scroller.pageWidth;
            scroller.smoothScrollTo(scorllX, 0);
        } else {
            int scorllX = (position / scroller.pageWidth) * scroller.pageWidth;
            scroller.smoothScrollTo(scorllX, 0);
        }

    }
}
