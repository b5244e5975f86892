/*
 * TimerTask that CouponClickListener schedules for 3000 ms after a tap, to set that coupon's
 * canloading flag back to true.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import java.util.TimerTask;

class ResetCanLoadingTask extends TimerTask {

    final CouponClickListener clickListener;

    ResetCanLoadingTask(CouponClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void run() {
        clickListener.coupon.setCanloading(true);
    }
}
