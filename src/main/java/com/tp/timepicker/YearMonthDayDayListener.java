/*
 * Handles a scroll end on the day wheel; the day range needs no change, so it only restarts the
 * picker's 200 ms pick timer.
 */
package com.tp.timepicker;

import android.view.View;

import com.tp.scroll.ScrollableView;

class YearMonthDayDayListener implements ScrollableView.OnScrollEndListener {
    final YearMonthDayPicker picker;
    YearMonthDayDayListener(YearMonthDayPicker picker){
        this.picker = picker;
    }
    @Override
    public void onScrollEnd(View view) {
        picker.onDayChanged();
    }
}
