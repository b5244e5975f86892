/*
 * Reports each tap to VdsAgent, then calls DialogUtils.showKeFuDialog with the header's context.
 * It passes the "main" tag, a fixed label string for this entry and an empty extra-argument array.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class OrderInfoClickListener implements View.OnClickListener{
	final HeaderView headerView;
	OrderInfoClickListener(HeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		DialogUtils.showKeFuDialog(headerView.context, "main", "订单信息", new String[0]);
	}
}
