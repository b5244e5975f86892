/*
 * Once the watched animation ends, sets the coupon adapter's upAnimation duration to 250 ms, so
 * every later run of that animation lasts 250 ms, whatever duration it started with.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.animation.Animation;

import com.ixnorix.android.activities.view.AboutProductDetailView.PriceDetailsView;

class ArrowAnimationListener implements Animation.AnimationListener {

    final PriceDetailsView.CouponAdapter couponAdapter;

    ArrowAnimationListener(PriceDetailsView.CouponAdapter adapter) {
        couponAdapter = adapter;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        couponAdapter.upAnimation.setDuration(250);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
