/*
 * Reports the tap to VdsAgent, then finishes the Activity that hosts the header.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Closes the JD Pay screen that hosts the header.
 */
class JDPayClickListener implements View.OnClickListener {
	/**
	 * Its context is cast to Activity on every tap, so the header must be built with an Activity
	 * context.
	 */
	final MainHeaderView headerView;

	JDPayClickListener(MainHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		((Activity) headerView.context).finish();
	}
}
