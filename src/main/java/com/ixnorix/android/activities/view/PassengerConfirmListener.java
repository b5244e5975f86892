/*
 * Forwards the adult, child and infant counts confirmed in the people picker to
 * SongJiView.setPassengerCounts unchanged.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.activities.dialogs.PeoplePickerDialog;

class PassengerConfirmListener implements PeoplePickerDialog.PeopleConfirmListener {

	@Override
	public void onConfirmClick(int adultCount, int childCount, int infantCount) {
		clickListener.view.setPassengerCounts(adultCount, childCount, infantCount);
	}

	PassengerConfirmListener(PassengerClickListener passengerclicklistener) {
		clickListener = passengerclicklistener;
	}

	final PassengerClickListener clickListener;
}
