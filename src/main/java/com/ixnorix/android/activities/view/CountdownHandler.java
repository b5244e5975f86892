/*
 * Turns countdown ticks into UI changes on the looper it is given, sharing countdownSeconds and
 * snippingStatus with the outer view and CountdownRunnable.
 */
package com.ixnorix.android.activities.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CountdownHandler extends Handler {
    final ProductSecondSkillBodyView outer;

    CountdownHandler(ProductSecondSkillBodyView OuterClass, Looper looper) {
        super(looper);
        this.outer = OuterClass;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 1 is handled, which is the message CountdownRunnable posts after each
        // decrement.
        if (msg.what == 1) {

            // Zero still just redraws; the phase changes only once the count has dropped to -1 or
            // below.
            if (outer.countdownSeconds >= 0) {
                outer.setBaseTimeCount(outer.countdownSeconds);
            } else {

                // Status 1 restarts the count from getSnippingOffEndTime, moves to status 2 and
                // enables ordering, so one running count serves both phases.
                if (outer.snippingStatus == 1) {
                    outer.countdownSeconds = outer.productDetail
                            .getSnippingOffEndTime();
                    outer.snippingStatus = 2;
                    outer.orderNowView.setEnabled(true);
                    outer.setBaseTimeCount(outer.countdownSeconds);
                    outer.setTimeLableShow();
                } else if (outer.snippingStatus == 2) {
                    outer.snippingStatus = 3;
                    outer.orderNowView.setEnabled(false);
                    outer.StopTiming();
                    outer.setTimeLableShow();
                    outer.baseInfoView.setTimeLayoutVisiblity(false);
                } else {
                    outer.snippingStatus = 3;
                    outer.orderNowView.setEnabled(false);
                    outer.StopTiming();
                    outer.setTimeLableShow();
                    outer.baseInfoView.setTimeLayoutVisiblity(false);
                }

            }
        }
    }
}
