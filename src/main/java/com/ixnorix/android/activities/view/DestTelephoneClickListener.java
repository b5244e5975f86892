/*
 * On a tap, reports the click to VdsAgent, then calls DialogUtils.showKeFuDialog with the header's
 * context, the tags "main" and "目的地", and no extra strings.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DestTelephoneClickListener implements View.OnClickListener {
	final MainHeaderView headerView;

	DestTelephoneClickListener(MainHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		DialogUtils.showKeFuDialog(headerView.context, "main", "目的地", new String[0]);
	}
}
