/*
 * Runnable that reaches the activity through the callback that scheduled it and calls joinCall;
 * RequestFinishedCallback posts it one second after a successful result.
 */
package com.ixnorix.android.agora;

class DelayedJoinRunnable implements Runnable {
    final RequestFinishedCallback callback;

    DelayedJoinRunnable(final RequestFinishedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.joinCall();
    }
}
