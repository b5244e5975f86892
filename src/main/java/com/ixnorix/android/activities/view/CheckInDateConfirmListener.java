/*
 * Receives the time confirmed in the airport time picker and shows it in the SongJiView departure
 * field; a null result leaves the field unchanged.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.activities.dialogs.AirPortTimePickerDialog;

class CheckInDateConfirmListener implements AirPortTimePickerDialog.AirPortConfirmListener {
	@Override
	public void onConfirmClick(String date) {
		if (date != null) {
			clickListener.view.departureTimeText.setText(date);
		}
	}

	CheckInDateConfirmListener(CheckInDateClickListener checkindateclicklistener) {
		clickListener = checkindateclicklistener;
	}

	final CheckInDateClickListener clickListener;
}
