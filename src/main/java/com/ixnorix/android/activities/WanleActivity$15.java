/*
 * Touch listener on the list that records that the user has started touching it by setting the
 * activity's onScrooll flag.
 */
package com.ixnorix.android.activities;

import android.view.MotionEvent;
import android.view.View;

//监听滑动事件
class WanleActivity$15 implements View.OnTouchListener {


    WanleActivity$15(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.onScrooll = true;
        // Returning false leaves the event unconsumed, so the list still scrolls normally.
        return false;
    }

    final WanleActivity activity;
}
