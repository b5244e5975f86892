/*
 * Handles a scroll end on the year wheel by calling onYearChanged, which reapplies the month lower
 * bound for that year and restarts the pick timer.
 */
package com.tp.timepicker;

import android.view.View;

import com.tp.scroll.ScrollableView;

class YearMonthYearListener implements ScrollableView.OnScrollEndListener {
    final YearMonthPicker picker;
    YearMonthYearListener(YearMonthPicker picker){
        this.picker = picker;
    }
    @Override
    public void onScrollEnd(View view) {
        picker.onYearChanged();
    }
}
