/*
 * Puts the shared up-arrow rotation back to 250 ms when a run ends, undoing the 60 ms set by
 * arrowUpWithoutAnimation; start and repeat events are ignored.
 */
package com.ixnorix.android.activities.adapter;

import android.view.animation.Animation;

class RotateEndListener implements Animation.AnimationListener {
    final CouponListAdapter adapter;
    RotateEndListener(CouponListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onAnimationStart(Animation arg0) {
    }
    
    @Override
    public void onAnimationRepeat(Animation arg0) {
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.arrowUpAnimation.setDuration(250);
    }
}
