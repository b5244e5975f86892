/*
 * Back-key callback for ShareDialog3. create() installs it through setCancelKeyClickListener,
 * onKeyDown calls it, and it dismisses the dialog handed to it.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShareCancelKeyListener implements DialogInterface.OnClickListener{
	final ShareDialog3.ShareDialogBuilder builder;

	ShareCancelKeyListener(ShareDialog3.ShareDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	@Instrumented
	public void onClick(DialogInterface dialog, int which) {
		VdsAgent.onClick(this, dialog, which);
		dialog.dismiss();
	}

}
