package com.ixnorix.android.activities.view;

import android.view.View;

/**
 * Puts the cart count on the badge; a hidden cart icon or a count of zero or less shows 0.
 */
class CartNumUpdater implements Runnable {

	final MainHeaderView headerView;
	final int count;

	CartNumUpdater(MainHeaderView headerView, int count) {
		this.headerView = headerView;
		this.count = count;
	}

	@Override
	public void run() {
		if (headerView.cartBadge != null) {
			if (headerView.cartIcon != null && headerView.cartIcon.getVisibility() == View.VISIBLE && count > 0) {
				headerView.cartBadge.setBadgeCount(count);
			} else {
				headerView.cartBadge.setBadgeCount(0);
			}
		}
	}
}
