/*
 * Click handler holding a MainHeaderView; a click goes to VdsAgent.onClick and then starts
 * WebInfoActivity.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.request.ItripClient;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Opens the cart page of the wap site.
 */
class WanleCartClickListener implements View.OnClickListener {
	final MainHeaderView headerView;

	WanleCartClickListener(MainHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The address is ItripClient.getsItripWapHost() with "cart" appended directly, no
		// separator added, and it is passed under the key "url".
		headerView.context.startActivity(new Intent(headerView.context,
				WebInfoActivity.class).putExtra("url", ItripClient.getsItripWapHost() + "cart"));
	}
}
