/*
 * On a tap of confirm, closes the people picker dialog and reports the picker's adult, child and
 * baby counts to the builder's confirm listener.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.ixnorix.android.activities.dialogs.PeoplePickerDialog.PeoplePickerDialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.timepicker.PeoplePicker;

class PeoplePickerConfirmClickListener implements View.OnClickListener{
	final PeoplePickerDialogBuilder builder;
	final PeoplePickerDialog dialog;
	final PeoplePicker picker;
	PeoplePickerConfirmClickListener(PeoplePickerDialogBuilder builder,PeoplePickerDialog promptDailog,PeoplePicker picker) {
		this.builder = builder;
		this.dialog = promptDailog;
		this.picker = picker;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The three counts are read from the picker in adult, child, baby order and passed on in
		// that same order.
		dialog.dismiss();
		int adultNum = picker.getAdultNum();
		int childNum = picker.getChildNum();
		int babyNum = picker.getBabyNum();
		// create() attaches this handler only when confirmListener was non-null.
		builder.confirmListener.onConfirmClick(adultNum, childNum, babyNum);
	}

}
