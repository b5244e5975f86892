/*
 * Applies a count posted by setCartNum to the header's cartBadge, and does nothing if that badge
 * is null. The count shows only when it is positive and cartImage is VISIBLE; for example, 5 with
 * the icon GONE, or a count of -2, both give 0.
 */
package com.ixnorix.android.activities.view.headerView;

import android.view.View;

class CartBadgeRunnable implements Runnable {
    final ProductDetailHeaderView headerView;
    final int badgeCount;

    CartBadgeRunnable(ProductDetailHeaderView headerView, int badgeCount) {
        this.headerView = headerView;
        this.badgeCount = badgeCount;
    }

    @Override
    public void run() {
        if (headerView.cartBadge != null) {
            if (headerView.cartImage != null && headerView.cartImage.getVisibility() == View.VISIBLE) {
                if (badgeCount > 0) {
                    headerView.cartBadge.setBadgeCount(badgeCount);
                } else {
                    headerView.cartBadge.setBadgeCount(0);
                }
            } else {
                headerView.cartBadge.setBadgeCount(0);
            }
        }
    }
}
