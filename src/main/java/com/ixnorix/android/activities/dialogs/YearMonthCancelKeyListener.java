/*
 * Back-key callback for YearMonthPickerDialog, installed by create(). It dismisses the dialog
 * passed to it, and onKeyDown then still runs the default back handling.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class YearMonthCancelKeyListener implements DialogInterface.OnClickListener{
	final YearMonthPickerDialog.YearMonthPickerBuilder builder;

	YearMonthCancelKeyListener(YearMonthPickerDialog.YearMonthPickerBuilder builder) {
		this.builder = builder;
	}

	@Override
	@Instrumented
	public void onClick(DialogInterface dialog, int which) {
		VdsAgent.onClick(this, dialog, which);
		dialog.dismiss();
	}

}
