/*
 * Runnable that tells the PageHost scroll view's listener that the scroll has reached its end.
 */
package com.ixnorix.android.activities.view;

class ScrollToEndRunnable implements Runnable {

    final PageHost owner;

    ScrollToEndRunnable(PageHost pageHost) {
        owner = pageHost;
    }

    @Override
    public void run() {
        owner.scrollView.scrollListener.doWhenMoveToEnd();
    }
}
