/*
 * OK-button handler for NetworkErrorDialog. It forwards the click to the builder's
 * confirmListener, passing the dialog and BUTTON_NEGATIVE as the which value. The dialog stays
 * open unless that callback closes it.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NetworkErrorOkClickListener implements View.OnClickListener {
	final NetworkErrorDialog.NetworkErrorDialogBuilder builder;
	final NetworkErrorDialog dialog;
	
	NetworkErrorOkClickListener (NetworkErrorDialog.NetworkErrorDialogBuilder networkErrorDialogBuilder,NetworkErrorDialog dialog){
		this.builder=networkErrorDialogBuilder;
		this.dialog=dialog;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		builder.confirmListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
