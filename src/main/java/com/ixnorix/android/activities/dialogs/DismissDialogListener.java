/*
 * Passes each dialog-button click to VdsAgent, then dismisses the DialogInterface given to
 * onClick. It acts on that argument rather than on a stored dialog, so one instance can close any
 * dialog it is attached to.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DismissDialogListener implements DialogInterface.OnClickListener{
	final YearMonthDayPickerDialog.YearMonthDayPickerDialogBuilder builder;
	DismissDialogListener (YearMonthDayPickerDialog.YearMonthDayPickerDialogBuilder builder){
		this.builder=builder;
	}
	@Override
	@Instrumented
	public void onClick(DialogInterface dialog, int which) {
		VdsAgent.onClick(this, dialog, which);
		dialog.dismiss();
	}
}
