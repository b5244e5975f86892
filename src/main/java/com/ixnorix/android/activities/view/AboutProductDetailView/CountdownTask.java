/*
 * Counts a promotion countdown down by one second per timer tick, borrowing from minutes, hours
 * and days like a clock, on counters that live on the shared ProductPromotionView. When days go
 * negative it cancels the timer and signals the view's handler.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import java.text.DecimalFormat;
import java.util.TimerTask;

 class CountdownTask extends TimerTask {
     final DecimalFormat formatter;
     final ProductPromotionView promotionView;

    CountdownTask(ProductPromotionView promotionView, DecimalFormat formatter) {
        super();
        this.promotionView = promotionView;
        this.formatter = formatter;
    }

     @Override
     public void run() {
        // Trace from 0d 0h 0m 0s: seconds go to -1 and roll to 59, minutes to -1 and then 59,
        // hours to -1 and then 23, and days to -1, which ends the countdown.
        --this.promotionView.seconds;
        if(this.promotionView.seconds < 0L) {
            this.promotionView.seconds = 59L;
            --this.promotionView.minutes;
        }

        if(this.promotionView.minutes < 0L) {
            this.promotionView.minutes = 59L;
            --this.promotionView.hours;
        }

        if(this.promotionView.hours < 0L) {
            this.promotionView.hours = 23L;
            --this.promotionView.days;
        }

        if(this.promotionView.days < 0L) {
            this.promotionView.countdownTimer.cancel();
            this.promotionView.updateHandler.sendEmptyMessageDelayed(1, 1000L);
        } else {
            // TimerTask runs on the timer's thread, so the label updates are posted to run on the
            // UI thread.
            this.promotionView.dayTv.post(new CountdownUpdater(this));
        }
    }
}
