/*
 * On every tap, reports the click to VdsAgent and then calls DialogUtils.showReviewRulesDialog
 * with the header's context; nothing from the tapped view is used.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ReviewRulesClickListener implements View.OnClickListener{
	final HeaderView headerView;
	ReviewRulesClickListener(HeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		DialogUtils.showReviewRulesDialog(headerView.context);
	}
}
