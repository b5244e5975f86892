package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.R;

/**
 * Shows the collection icon in the title's place: "0" shows it empty, any other status collected.
 */
class CollectionPostRunnable implements Runnable {

	final MainHeaderView headerView;
	final String collectStatus;

	CollectionPostRunnable(MainHeaderView headerView, String collectStatus) {
		this.headerView = headerView;
		this.collectStatus = collectStatus;
	}

	@Override
	public void run() {
		headerView.collectionIcon.setVisibility(View.VISIBLE);
		if ("0".equals(collectStatus)) {
			headerView.collectionIcon.setImageResource(R.drawable.productinfo_collect_normal);
		} else {
			headerView.collectionIcon.setImageResource(R.drawable.product_collected);
		}
	}
}
