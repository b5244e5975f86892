/*
 * After a wheel stops, hands the view to picker.onSelected and restarts a 200 ms timer, so only
 * the last of several quick scrolls reports a pick.
 */
package com.tp.timepicker;

import android.view.View;

import com.tp.scroll.ScrollableView;

class AirPortScrollListener implements ScrollableView.OnScrollEndListener {
    final AirPortTimePicker picker;

    AirPortScrollListener(AirPortTimePicker picker){
        this.picker = picker;
    }

    @Override
    public void onScrollEnd(View view) {
        picker.onSelected(view);
        picker.handler.removeMessages(0);
        picker.handler.sendEmptyMessageDelayed(0, 200);
    }
}
