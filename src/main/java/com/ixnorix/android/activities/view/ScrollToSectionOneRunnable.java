/*
 * Runnable that selects tab 1, scrolls the row before introducesPosition to just below the header
 * and tab bar, then shows firstTitle.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

class ScrollToSectionOneRunnable implements Runnable {

    final ScrollItemClickListener parent;

    ScrollToSectionOneRunnable(ScrollItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.bodyView.secondTitle.setSelectPostion(1);
        // The offset is one pixel past header plus tab bar, e.g. 100 + 40 + 1 = 141.
        parent.bodyView.listView.setSelectionFromTop(parent.bodyView.introducesPosition - 1, parent.bodyView.secondTitle.getHeight() + parent.bodyView.headerView.getHeight() + 1);
        parent.bodyView.firstTitle.setVisibility(View.VISIBLE);
    }
}
