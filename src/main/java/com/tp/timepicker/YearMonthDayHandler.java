/*
 * Debounced delivery for YearMonthDayPicker: when a delayed code-0 message survives, the listener,
 * if set, receives the year, month and day currently on the wheels through getDateTime.
 */
package com.tp.timepicker;

import android.os.Handler;
import android.os.Message;

class YearMonthDayHandler extends Handler {
    final YearMonthDayPicker picker;
    YearMonthDayHandler(YearMonthDayPicker picker) {
        this.picker = picker;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (picker.pickListener != null) {
                    picker.pickListener.onPick(picker.getDateTime());
                }
                break;
            default:
                break;
        }
    }
}
