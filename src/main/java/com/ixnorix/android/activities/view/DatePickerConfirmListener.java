/*
 * Writes the date confirmed in the arrival-time dialog into the view's time field; a null date
 * leaves the previous text in place.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.activities.dialog.ArriveTimeDialog;

class DatePickerConfirmListener implements ArriveTimeDialog.AirPortConfirmListener {

    final DatePickerClickListener parent;

    DatePickerConfirmListener(DatePickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirmClick(String date) {
        if (date != null) {
            parent.jieJiView.timeText.setText(date);
        }
    }
}
