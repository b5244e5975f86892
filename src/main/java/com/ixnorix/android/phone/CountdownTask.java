/*
 * Background loop that counts Main's pageLimit down by one each second until it reaches zero.
 * After each step it posts a CountdownTickTask to the UI thread.
 */
package com.ixnorix.android.phone;

class CountdownTask implements Runnable {
    final Main main;

    CountdownTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        while (this.main.pageLimit > 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.main.pageLimit--;
            this.main.runOnUiThread(new CountdownTickTask(this));
        }
    }
}
