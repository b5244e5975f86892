/*
 * Background loop for the SecondsKillView timer. Once a second it decrements remainingSeconds
 * while positive and posts message 1 to the view's timer handler, stopping when the view's stopped
 * flag is set.
 */
package com.ixnorix.android.activities.view;

class CountdownRunnable2 implements Runnable {

    CountdownRunnable2(SecondsKillView secondsKillView) {
        view = secondsKillView;
    }

    @Override
    public void run() {
        try {
            while (!view.stopped) {
                if (view.remainingSeconds > 0) {
                    view.remainingSeconds--;
                    view.timerHandler.sendEmptyMessage(1);
                }
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    final SecondsKillView view;
}
