/*
 * Cancel-button handler for YearMonthPickerDialog. It only dismisses the dialog it was built with
 * and never calls the confirm callback, so no date is delivered.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class YearMonthCancelClickListener implements View.OnClickListener{
	final YearMonthPickerDialog.YearMonthPickerBuilder builder;
	final YearMonthPickerDialog dialog;

	YearMonthCancelClickListener(YearMonthPickerDialog.YearMonthPickerBuilder builder,
			YearMonthPickerDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		dialog.dismiss();
	}

}
