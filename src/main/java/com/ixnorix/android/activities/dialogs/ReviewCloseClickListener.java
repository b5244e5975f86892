/*
 * Closes the review rules dialog when its close image is tapped; create() in
 * ReviewRulesDialogBuilder attaches it.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.ixnorix.android.activities.dialogs.ReviewRulesDialog.ReviewRulesDialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ReviewCloseClickListener implements View.OnClickListener {
	final ReviewRulesDialogBuilder builder;

	final ReviewRulesDialog dialog;

	ReviewCloseClickListener(ReviewRulesDialogBuilder builder, ReviewRulesDialog promptDailog) {
		this.builder = builder;
		this.dialog = promptDailog;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		// VdsAgent receives the click before the dialog is dismissed, and no other action follows.
		VdsAgent.onClick(this, v);
		dialog.dismiss();
	}

}
