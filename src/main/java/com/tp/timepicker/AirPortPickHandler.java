/*
 * Delivers a pick: a message with code 0 passes the picker's current date-time to its listener if
 * one is set, and the scroll listener delays and coalesces these messages.
 */
package com.tp.timepicker;

import android.os.Handler;
import android.os.Message;

class AirPortPickHandler extends Handler {
    final AirPortTimePicker picker;
    AirPortPickHandler(AirPortTimePicker picker){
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
