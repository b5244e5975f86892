/*
 * Click handler holding a MainHeaderView; a click is passed to VdsAgent.onClick and then opens
 * DialogUtils.showReviewRulesDialog on the header's context, with nothing read from the clicked
 * view.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ReviewRulesClickListener2 implements View.OnClickListener {
	final MainHeaderView headerView;

	ReviewRulesClickListener2(MainHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		DialogUtils.showReviewRulesDialog(headerView.context);
	}
}
