/*
 * On every tap, reports the click to VdsAgent and then calls DialogUtils.showKeFuDialog with the
 * header's context. It passes the "main" tag, this listener's own fixed label string and an empty
 * extra-argument array.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DestinationClickListener implements View.OnClickListener{
	final HeaderView headerView;
	DestinationClickListener(HeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		DialogUtils.showKeFuDialog(headerView.context, "main", "目的地", new String[0]);
	}
}
