/*
 * Opens a passenger-count picker on each tap. The confirmed adult, child and infant counts are
 * routed back to SongJiView through PassengerConfirmListener.
 */
package com.ixnorix.android.activities.view;

import android.app.Dialog;
import android.view.View;

import com.ixnorix.android.activities.dialogs.PeoplePickerDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.common.StringUtils;

class PassengerClickListener implements View.OnClickListener {

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);

		PeoplePickerDialog.Builder passengerPeopleDailog = new PeoplePickerDialog.Builder(view.context);
		// The stored counts preload the picker only when the passenger label already shows text;
		// otherwise the builder keeps its own initial values.
		if (!StringUtils.isEmpty(view.passengerText.getText().toString())) {
			passengerPeopleDailog.initValue(view.adultCount, view.childCount, view.infantCount);
		}
		passengerPeopleDailog.setConfirmListener(new PassengerConfirmListener(this));
		// A new dialog is built on every tap rather than reused.
		PeoplePickerDialog passengerDialog = passengerPeopleDailog.create();
		passengerDialog.show();
		VdsAgent.showDialog((Dialog) passengerDialog);
	}

	PassengerClickListener(SongJiView songjiview) {
		view = songjiview;
	}

	final SongJiView view;
}
