/*
 * One scroll-end listener is shared by all three PeoplePicker wheels; it forwards each stop to
 * onSelected without any delay.
 */
package com.tp.timepicker;

import android.view.View;

import com.tp.scroll.ScrollableView;

class PeopleScrollListener implements ScrollableView.OnScrollEndListener {
    final PeoplePicker picker;
    PeopleScrollListener(PeoplePicker picker){
        this.picker = picker;
    }

    @Override
    public void onScrollEnd(View view) {
        picker.onSelected(view);
    }
}
