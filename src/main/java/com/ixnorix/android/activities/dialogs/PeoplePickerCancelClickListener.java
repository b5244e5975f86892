/*
 * Closes the people picker dialog when its cancel view is tapped. The selected counts are neither
 * read nor sent to the confirm listener.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.ixnorix.android.activities.dialogs.PeoplePickerDialog.PeoplePickerDialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PeoplePickerCancelClickListener implements View.OnClickListener{
	final PeoplePickerDialogBuilder builder;
	final PeoplePickerDialog dialog;
	PeoplePickerCancelClickListener(PeoplePickerDialogBuilder builder,PeoplePickerDialog promptDailog) {
		this.builder = builder;
		this.dialog = promptDailog;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		// VdsAgent sees the click before the dialog is dismissed.
		VdsAgent.onClick(this, v);
		dialog.dismiss();
	}

}
