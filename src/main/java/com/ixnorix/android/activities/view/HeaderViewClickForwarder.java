package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Passes a tap on the back, collection or share icon to the screen's OnHeaderViewClickListener.
 * A collection tap passes the action the header's state calls for: "1" (keep) when not kept, "0" (remove) when kept.
 */
class HeaderViewClickForwarder implements View.OnClickListener {

	static final int GO_BACK = 0;
	static final int COLLECTION = 1;
	static final int SHARE = 2;

	final HeaderView headerView;
	final HeaderView.OnHeaderViewClickListener listener;
	final int kind;

	HeaderViewClickForwarder(HeaderView headerView, HeaderView.OnHeaderViewClickListener listener, int kind) {
		this.headerView = headerView;
		this.listener = listener;
		this.kind = kind;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (kind == GO_BACK) {
			listener.onHeaderGoBackClick();
		} else if (kind == COLLECTION) {
			listener.onCollectionClick("1".equals(headerView.collectStatus) ? "0" : "1");
		} else {
			listener.onShareClick(headerView.shareUrl);
		}
	}
}
