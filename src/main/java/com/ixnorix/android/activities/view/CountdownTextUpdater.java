/*
 * Main-thread runnable that writes the countdown's current seconds, hours and minutes into their
 * TextViews, each passed through the view's two-digit formatter.
 */
package com.ixnorix.android.activities.view;

/**
 * @See CountdownTask#run
 */
class CountdownTextUpdater implements Runnable {

    final CountdownTask task;

    CountdownTextUpdater(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The fields are read at run time, so the text shows whatever the timer task holds when
        // the main thread reaches this.
        task.flashSaleView.secondText.setText(task.flashSaleView.twoDigitFormat.format(task.flashSaleView.seconds));
        task.flashSaleView.hourText.setText(task.flashSaleView.twoDigitFormat.format(task.flashSaleView.hours));
        task.flashSaleView.minutesText.setText(task.flashSaleView.twoDigitFormat.format(task.flashSaleView.minutes));
    }
}
