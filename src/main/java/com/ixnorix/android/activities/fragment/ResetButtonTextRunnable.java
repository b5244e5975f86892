/*
 * Runnable posted by CountdownTask once the count reaches zero, putting the resend label back to
 * its text without a number.
 */
package com.ixnorix.android.activities.fragment;

class ResetButtonTextRunnable implements Runnable {
    final CountdownTask task;

    ResetButtonTextRunnable(CountdownTask countdownTask) {
        this.task = countdownTask;
    }

    public void run() {
        this.task.fragment.resendText.setText("重新发送");
    }
}
