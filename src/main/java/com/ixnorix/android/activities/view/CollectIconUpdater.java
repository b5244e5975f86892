/*
 * A Runnable that makes the header's collection icon visible and picks its drawable from a status
 * string: "0" shows the normal icon, and any other value, such as "1", shows the collected one.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.R;

class CollectIconUpdater implements Runnable{
	final HeaderView headerView;
	final String collectStatus;
	CollectIconUpdater(HeaderView headerView, String collectStatu) {
		this.headerView = headerView;
		this.collectStatus = collectStatu;
	}

	@Override
	public void run() {
		headerView.collectionIcon.setVisibility(View.VISIBLE);
		if(collectStatus.equals("0")) {
			headerView.collectionIcon.setImageDrawable(headerView.getResources().getDrawable(R.drawable.productinfo_collect_normal));
		}else {
			headerView.collectionIcon.setImageDrawable(headerView.getResources().getDrawable(R.drawable.product_collected));
		}
	}
}
