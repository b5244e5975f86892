/*
 * Writes the promotion view's seconds, minutes, hours and days into their four labels through the
 * task's formatter. CountdownTask posts it to a view so these setText calls run on the UI thread.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

 class CountdownUpdater implements Runnable {
     final CountdownTask task;

    CountdownUpdater( CountdownTask task) {
        this.task = task;
    }

     @Override
     public void run() {
        this.task.promotionView.secondTv.setText(this.task.formatter.format(this.task.promotionView.seconds));
        this.task.promotionView.minuteTv.setText(this.task.formatter.format(this.task.promotionView.minutes));
        this.task.promotionView.hourTv.setText(this.task.formatter.format(this.task.promotionView.hours));
        this.task.promotionView.dayTv.setText(this.task.formatter.format(this.task.promotionView.days));
    }
}
