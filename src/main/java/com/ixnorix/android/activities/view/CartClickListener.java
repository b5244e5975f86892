/*
 * Opens WebInfoActivity on each tap, passing the ItripClient wap host with "cart" appended as the
 * "url" extra. The two parts are joined with no separator, so the host value must supply any
 * trailing slash.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.request.ItripClient;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CartClickListener implements View.OnClickListener{
	final HeaderView headerView;
	CartClickListener(HeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		headerView.context.startActivity(new Intent(headerView.context,
                WebInfoActivity.class).putExtra(
                "url", ItripClient.getsItripWapHost()
                        + "cart"));
	}
}
