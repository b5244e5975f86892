/*
 * Turns any view into a close button for one YearMonthDayPickerDialog instance, the one given at
 * construction.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DismissOnClickListener implements View.OnClickListener {
	final YearMonthDayPickerDialog.YearMonthDayPickerDialogBuilder builder;
	final YearMonthDayPickerDialog dialog;

	DismissOnClickListener(YearMonthDayPickerDialog.YearMonthDayPickerDialogBuilder builder,
                           YearMonthDayPickerDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// The click reaches VdsAgent while the dialog is still showing, because dismiss comes
		// after it.
		VdsAgent.onClick(this, v);
		dialog.dismiss();
	}

}
