package com.ixnorix.android.activities.view;

/**
 * The row whose end was reached, handed to ScrollToEndRunnable.
 */
class PageHost {

    final MyHorizontalScrollView scrollView;

    PageHost(MyHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
