/*
 * Runnable posted by CountdownTask that writes the resend label with the current countdown value
 * in parentheses, such as (42).
 */
package com.ixnorix.android.activities.fragment;

class CountdownTextRunnable implements Runnable {
    final CountdownTask task;

    CountdownTextRunnable(CountdownTask countdownTask) {
        this.task = countdownTask;
    }

    public void run() {
        this.task.fragment.resendText.setText("重新发送(" + this.task.fragment.countdown + ")");
    }
}
