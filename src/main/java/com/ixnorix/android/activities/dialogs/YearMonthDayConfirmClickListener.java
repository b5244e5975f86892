/*
 * On a tap of confirm, closes the year-month-day picker dialog and sends the picker's selected
 * date string to the builder's confirm listener.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.ixnorix.android.activities.dialogs.YearMonthDayPickerDialog.YearMonthDayPickerDialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.timepicker.YearMonthDayPicker;

class YearMonthDayConfirmClickListener implements View.OnClickListener {
    final YearMonthDayPickerDialogBuilder builder;
    final YearMonthDayPickerDialog dialog;
    final YearMonthDayPicker picker;

    YearMonthDayConfirmClickListener(YearMonthDayPickerDialogBuilder builder,
            YearMonthDayPickerDialog promptDailog, YearMonthDayPicker picker) {
        this.builder = builder;
        this.dialog = promptDailog;
        this.picker = picker;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dismissal comes first, and then the value is read from the picker this listener holds.
        dialog.dismiss();
        String timeString = picker.getSelectDateString();
        // create() attaches this handler only when confirmListener was non-null, and the field is
        // read again at click time.
        builder.confirmListener.onConfirmClick(timeString);
    }

}
