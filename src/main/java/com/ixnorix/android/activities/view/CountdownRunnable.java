/*
 * Counts down on its own thread by decrementing the outer view's countdownSeconds and posting tick
 * message 1 to timingHandler, about once a second, until stopped is set.
 */
package com.ixnorix.android.activities.view;

class CountdownRunnable implements Runnable {
    final ProductSecondSkillBodyView outer;

    CountdownRunnable(ProductSecondSkillBodyView OuterClass) {
        this.outer = OuterClass;
    }

    @Override
    public void run() {
        // An interrupt during sleep leaves the loop for good after printing the trace.
        try {
            while (!outer.stopped) {
                outer.countdownSeconds--;
                outer.timingHandler.sendEmptyMessage(1);
                Thread.sleep(1000);

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


}
