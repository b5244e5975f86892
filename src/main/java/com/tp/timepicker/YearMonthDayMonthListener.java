/*
 * Handles a scroll end on the month wheel by calling onMonthChanged, which trims the day range to
 * the chosen month and restarts the pick timer.
 */
package com.tp.timepicker;

import android.view.View;

import com.tp.scroll.ScrollableView;

class YearMonthDayMonthListener implements ScrollableView.OnScrollEndListener {
    final YearMonthDayPicker picker;

    YearMonthDayMonthListener(YearMonthDayPicker picker){
        this.picker = picker;
    }

    @Override
    public void onScrollEnd(View view) {
        picker.onMonthChanged();
    }
}
