/*
 * On a tap of confirm, closes the airport time picker dialog and passes the picker's current
 * date-time string to the builder's confirm listener.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.ixnorix.android.activities.dialogs.AirPortTimePickerDialog.AirPortTimePickerDialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.timepicker.AirPortTimePicker;

class AirPortConfirmClickListener implements View.OnClickListener{
	final AirPortTimePickerDialogBuilder builder;
	final AirPortTimePickerDialog dialog;
	final AirPortTimePicker picker;
	AirPortConfirmClickListener(AirPortTimePickerDialogBuilder builder,AirPortTimePickerDialog promptDailog,AirPortTimePicker picker) {
		this.builder = builder;
		this.dialog = promptDailog;
		this.picker = picker;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The dialog is dismissed first, and then the value is read from the picker reference this
		// listener holds.
		dialog.dismiss();
		String timeString = picker.getDateTimeString();
		// confirmListener is read from the builder at click time; create() attaches this handler
		// only when it was non-null.
		builder.confirmListener.onConfirmClick(timeString);
	}

}
