/*
 * Runnable that selects tab 2, scrolls the row before constantsPosition to one pixel above the
 * bottom of the header and tab bar, then hides firstTitle.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

class ScrollToSectionTwoRunnable implements Runnable {

    final ScrollItemClickListener parent;

    ScrollToSectionTwoRunnable(ScrollItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.bodyView.secondTitle.setSelectPostion(2);
        parent.bodyView.listView.setSelectionFromTop(parent.bodyView.constantsPosition - 1, parent.bodyView.secondTitle.getHeight() + parent.bodyView.headerView.getHeight() - 1);
        parent.bodyView.firstTitle.setVisibility(View.GONE);
        // A top of 1 is nonzero, so the next scroll event passes ScrollDistanceListener's
        // first-title check.
        parent.bodyView.firstTitle.setTop(1);
    }
}
