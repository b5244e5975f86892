/*
 * After reporting the click to VdsAgent, calls DialogUtils.showKeFuDialog with the header's
 * context. It passes the "main" tag, a fixed label string specific to this listener and an empty
 * extra-argument array.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class HomeClickListener implements View.OnClickListener{
	final HeaderView headerView;
	HomeClickListener(HeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		DialogUtils.showKeFuDialog(headerView.context, "main", "首页", new String[0]);
	}
}
