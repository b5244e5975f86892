/*
 * Timer task that lowers the flash sale countdown by one second per run, using FlashSaleView's
 * hours, minutes and seconds fields. It then posts a text refresh to the main thread.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.utils.AppGlobals;

import java.util.TimerTask;

/**
 * @See FlashSaleView
 */
class CountdownTask extends TimerTask {

    final FlashSaleView flashSaleView;

    CountdownTask(FlashSaleView flashSaleView) {
        this.flashSaleView = flashSaleView;
    }

    @Override
    public void run() {

        // Seconds below zero wrap to 59 and take one minute, and minutes below zero wrap to 59 and
        // take one hour, so 1:00:00 becomes 0:59:59.
        flashSaleView.seconds = flashSaleView.seconds - 1;
        if (flashSaleView.seconds < 0) {
            flashSaleView.seconds = 59L;
            flashSaleView.minutes = flashSaleView.minutes - 1;
            if (flashSaleView.minutes < 0) {
                flashSaleView.minutes = 59L;
                flashSaleView.hours = flashSaleView.hours - 1;
                // Going past 0:00:00 restores hours to 0, zeroes the rest and cancels the timer;
                // the update below still posts once, so the display ends at 00:00:00.
                if (flashSaleView.hours < 0) {
                    flashSaleView.hours = flashSaleView.hours + 1;
                    flashSaleView.minutes = 0L;
                    flashSaleView.seconds = 0L;
                    this.cancel();
                }
            }
        }

        // The fields are written on the timer thread, but the TextViews are touched only inside
        // the runnable posted to the main handler.
        AppGlobals.getMainHandler().post(new CountdownTextUpdater(CountdownTask.this));

    }
}
