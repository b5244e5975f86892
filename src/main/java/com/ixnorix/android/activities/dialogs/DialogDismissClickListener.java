/*
 * Closes the ShareV2Dialog it was built with when the attached view is tapped. Unlike the
 * share-target listeners in this package, it calls no builder callback.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.ixnorix.android.activities.dialogs.ShareV2Dialog.ShareV2DialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialogDismissClickListener implements View.OnClickListener {
	final ShareV2DialogBuilder builder;

	final ShareV2Dialog dialog;

	DialogDismissClickListener(ShareV2DialogBuilder builder, ShareV2Dialog promptDailog) {
		this.builder = builder;
		this.dialog = promptDailog;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		// VdsAgent gets the click first.
		VdsAgent.onClick(this, v);
		dialog.dismiss();
	}

}
