/*
 * Advances the call duration by one second per tick and shows it in the status text.
 */
package com.ixnorix.android.agora;

class CallTimerUpdater implements Runnable {
    final CallTimerTask task;

    CallTimerUpdater(final CallTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.callSeconds += 1;
        // From one hour on, the format gains an hour field: 3725 s gives 1:02:05, while 125 s
        // gives 02:05.
        if (task.activity.callSeconds >= 3600) {
            task.activity.statusText.setText(String.format("%d:%02d:%02d",
                    task.activity.callSeconds / 3600,
                    (task.activity.callSeconds % 3600) / 60,
                    task.activity.callSeconds % 60));
        } else {
            task.activity.statusText.setText(String.format("%02d:%02d",
                    (task.activity.callSeconds % 3600) / 60, task.activity.callSeconds % 60));
        }
    }
}
