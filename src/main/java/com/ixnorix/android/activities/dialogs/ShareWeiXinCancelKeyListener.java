/*
 * Back-key callback for ShareWeiXinDialog. create() always installs it, and the dialog's onKeyDown
 * calls it, which dismisses the dialog passed in before the default back handling runs.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShareWeiXinCancelKeyListener implements DialogInterface.OnClickListener{
	final ShareWeiXinDialog.ShareWeiXinDialogBuilder builder;

	ShareWeiXinCancelKeyListener(ShareWeiXinDialog.ShareWeiXinDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	@Instrumented
	public void onClick(DialogInterface dialog, int which) {
		VdsAgent.onClick(this, dialog, which);
		dialog.dismiss();
	}

}
