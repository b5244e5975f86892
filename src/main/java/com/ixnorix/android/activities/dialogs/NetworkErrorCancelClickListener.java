/*
 * Cancel-button handler for NetworkErrorDialog. It does not close the dialog itself but hands the
 * dialog to the builder's cancelListener, which decides what happens next.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NetworkErrorCancelClickListener implements View.OnClickListener {
	final NetworkErrorDialog.NetworkErrorDialogBuilder builder;
	final NetworkErrorDialog dialog;
	
	NetworkErrorCancelClickListener (NetworkErrorDialog.NetworkErrorDialogBuilder networkErrorDialogBuilder,NetworkErrorDialog dialog){
		this.builder=networkErrorDialogBuilder;
		this.dialog=dialog;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// cancelListener is read when the click happens, not at construction; create() attaches
		// this handler only when that field was non-null.
		builder.cancelListener.onDismiss(dialog);
	}
}
