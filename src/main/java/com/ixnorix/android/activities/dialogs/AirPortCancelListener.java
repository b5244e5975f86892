/*
 * Dismisses the airport time picker dialog when the back key reaches it. The dialog's onKeyDown
 * calls this with BUTTON_NEGATIVE, and no selection is reported.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;

import com.ixnorix.android.activities.dialogs.AirPortTimePickerDialog.AirPortTimePickerDialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class AirPortCancelListener implements DialogInterface.OnClickListener {
	final AirPortTimePickerDialogBuilder builder;
	AirPortCancelListener(AirPortTimePickerDialogBuilder builder) {
		this.builder = builder;
	}
	@Override
	@Instrumented
	public void onClick(DialogInterface dialog, int which) {
		VdsAgent.onClick(this, dialog, which);
		// Closes the dialog that received the back key; the which value is not read.
		dialog.dismiss();
	}

}
