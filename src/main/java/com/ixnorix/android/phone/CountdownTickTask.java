/*
 * Posted to the UI thread on every countdown tick; its run body is empty.
 */
package com.ixnorix.android.phone;

class CountdownTickTask implements Runnable {
    final CountdownTask countdown;

    CountdownTickTask(CountdownTask countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
    }
}
