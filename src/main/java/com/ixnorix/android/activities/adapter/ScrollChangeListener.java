/*
 * Holds a MyScrollView and implements its scroll callback with an empty body, so scroll changes
 * are received but ignored.
 */
package com.ixnorix.android.activities.adapter;

class ScrollChangeListener implements MyScrollView.OnScrollChangedListener {
    final MyScrollView scrollView;

    ScrollChangeListener(MyScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged(MyScrollView who, int l, int t, int oldl,
                                int oldt) {
    }
}
