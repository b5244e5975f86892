/*
 * OK-button handler for YearMonthPickerDialog. It dismisses the dialog, reads the picker's
 * selected date as a string and passes it to the builder's confirmListener. The picker is the one
 * create() seeded, and the listener is read at click time.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.timepicker.YearMonthPicker;

class YearMonthConfirmClickListener implements View.OnClickListener {
	final YearMonthPickerDialog.YearMonthPickerBuilder builder;
	final YearMonthPickerDialog dialog;
	final YearMonthPicker picker;
	
	YearMonthConfirmClickListener(YearMonthPickerDialog.YearMonthPickerBuilder builder,
			YearMonthPickerDialog dialog, YearMonthPicker picker) {
		super();
		this.builder = builder;
		this.dialog = dialog;
		this.picker = picker;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		dialog.dismiss();	
		String date=picker.getSelectDateString(); 
		builder.confirmListener.onConfirmClick(date);
	}
	
}
