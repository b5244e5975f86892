/*
 * Click handler for the dialog_sms view. It closes the share sheet and then hands the dialog and
 * BUTTON_NEGATIVE to the builder's smsListener, which create() made sure was set.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShareSmsClickListener implements View.OnClickListener {
	final ShareDialog3.ShareDialogBuilder builder;
	final ShareDialog3 dialog;

	ShareSmsClickListener(ShareDialog3.ShareDialogBuilder builder,
			ShareDialog3 dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		dialog.dismiss();
		builder.smsListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
