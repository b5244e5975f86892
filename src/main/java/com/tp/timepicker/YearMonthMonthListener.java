/*
 * Handles a scroll end on the month wheel; it only restarts YearMonthPicker's 200 ms timer,
 * because a month change narrows no other wheel.
 */
package com.tp.timepicker;

import android.view.View;

import com.tp.scroll.ScrollableView;

class YearMonthMonthListener implements ScrollableView.OnScrollEndListener {
    final YearMonthPicker picker;
    YearMonthMonthListener(YearMonthPicker picker){
        this.picker = picker;
    }
    @Override
    public void onScrollEnd(View view) {
        picker.onMonthChanged();
    }
}
