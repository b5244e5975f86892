/*
 * Passes the adult, child and infant counts confirmed in the people picker straight to
 * JieJiView.showPassengers, with no checks here.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.activities.dialogs.PeoplePickerDialog;

class NumberPickerConfirmListener implements PeoplePickerDialog.PeopleConfirmListener {

    final NumberPickerClickListener parent;

    NumberPickerConfirmListener(NumberPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirmClick(int adults, int children, int infants) {
        parent.jieJiView.showPassengers(adults, children, infants);
    }
}
