/*
 * Click handler for one promotion product tile. It opens the flash-sale web page using the owning
 * SecondsKillView's current entity address, title and group id, plus this tile's product id.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ItemClickListener implements View.OnClickListener {
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		AppUtils.goToSecondKillWap(adapter.getSecondsKillView().getContext(), adapter.getSecondsKillView().entity.getOpenAddr(), adapter.getSecondsKillView().entity.getTitle(), adapter.getSecondsKillView().entity.getSnipGroupId(), productId);
	}

	/**
	 * The product id is captured when the tile is bound; the tail tile passes an empty string.
	 */
	ItemClickListener(SecondsKillView.SecondsKillAdapter secondsKillAdapter, String id) {
		adapter = secondsKillAdapter;
        productId = id;
	}

	final SecondsKillView.SecondsKillAdapter adapter;
    final String productId;
}
