/*
 * Handles a scroll end on the year wheel by calling onYearChanged, which resets the month and day
 * ranges for that year and restarts the pick timer.
 */
package com.tp.timepicker;

import android.view.View;

import com.tp.scroll.ScrollableView;

class YearMonthDayYearListener implements ScrollableView.OnScrollEndListener {
    final YearMonthDayPicker picker;
    YearMonthDayYearListener(YearMonthDayPicker picker){
        this.picker = picker;
    }
    @Override
    public void onScrollEnd(View view) {
        picker.onYearChanged();
    }
}
