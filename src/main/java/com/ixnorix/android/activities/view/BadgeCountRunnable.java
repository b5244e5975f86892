/*
 * Runnable that writes a cart count into the header's badge, and shows zero whenever the cart icon
 * is missing or not visible.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

class BadgeCountRunnable implements Runnable {

    final HeaderView headerView;

    final int count;

    BadgeCountRunnable(HeaderView headerView, int count) {
        this.headerView = headerView;
        this.count = count;
    }

    @Override
    public void run() {

        // When the header has no badge view, nothing happens.
        if (headerView.cartBadge != null) {
            if (headerView.cartIcon != null && headerView.cartIcon.getVisibility() == View.VISIBLE) {

                // Negative counts are clamped to zero, so a count of -3 shows 0 and a count of 5
                // shows 5.
                if (count > 0) {
                    headerView.cartBadge.setBadgeCount(count);
                } else {
                    headerView.cartBadge.setBadgeCount(0);
                }

            } else {
                headerView.cartBadge.setBadgeCount(0);
            }
        }

    }
}
