/*
 * Click handler for the dialog_sina view. It dismisses the share dialog first and then calls the
 * builder's sinaListener with that dialog and BUTTON_NEGATIVE, so the callback runs after the
 * sheet has begun closing.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShareSinaClickListener implements View.OnClickListener {
	final ShareDialog3.ShareDialogBuilder builder;
	final ShareDialog3 dialog;

	ShareSinaClickListener(ShareDialog3.ShareDialogBuilder builder,
			ShareDialog3 dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		dialog.dismiss();
		builder.sinaListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
