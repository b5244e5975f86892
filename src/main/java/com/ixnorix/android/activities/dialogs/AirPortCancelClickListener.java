/*
 * Closes the airport time picker dialog when its cancel view is tapped, without reading the picker
 * or calling the confirm listener; create() in AirPortTimePickerDialogBuilder attaches it.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.ixnorix.android.activities.dialogs.AirPortTimePickerDialog.AirPortTimePickerDialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class AirPortCancelClickListener implements View.OnClickListener{
	final AirPortTimePickerDialogBuilder builder;
	final AirPortTimePickerDialog dialog;
	AirPortCancelClickListener(AirPortTimePickerDialogBuilder builder,AirPortTimePickerDialog promptDailog) {
		this.builder = builder;
		this.dialog = promptDailog;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		// VdsAgent gets the click before the dialog is dismissed.
		VdsAgent.onClick(this, v);
		dialog.dismiss();
	}

}
