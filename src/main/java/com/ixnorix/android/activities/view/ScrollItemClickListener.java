/*
 * Tab click handler for the product detail page. It shows secondTitle, sends the list a synthetic
 * ACTION_CANCEL, then posts a runnable that scrolls to section 1 or 2. Any other index stops after
 * the cancel.
 */
package com.ixnorix.android.activities.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

class ScrollItemClickListener implements ProductDetailBodyView.OnItemClickListener {

    final ProductDetailBodyView bodyView;

    ScrollItemClickListener(ProductDetailBodyView view) {
        this.bodyView = view;
    }

    @Override
    public void ClickItem(int index) {
        bodyView.secondTitle.setVisibility(View.VISIBLE);

        // stop any ongoing touch scroll before jumping to the section
        bodyView.listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));

        // The scroll is posted, so it runs later on the list's queue after the current event
        // handling returns.
        switch (index) {
            case 1:
                bodyView.listView.post(new ScrollToSectionOneRunnable(this));
                break;
            case 2:
                bodyView.listView.post(new ScrollToSectionTwoRunnable(this));
                break;
        }
    }
}
