/*
 * Runs on message code 0 and hands the TimePicker's current date-time to its pick listener when
 * one is set; any other code does nothing.
 */
package com.tp.timepicker;

import android.os.Handler;
import android.os.Message;

class TimePickHandler extends Handler {
    final TimePicker picker;
    TimePickHandler (TimePicker picker){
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
