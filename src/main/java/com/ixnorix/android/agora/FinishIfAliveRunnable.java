/*
 * Runnable that ends the call only when the activity is not already finishing, so a post arriving
 * after the activity starts closing does nothing.
 */
package com.ixnorix.android.agora;

/**
 * Activity 尚未结束时才结束通话。
 */
class FinishIfAliveRunnable implements Runnable {
    final ChannelActivity activity;

    FinishIfAliveRunnable(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) activity.endCall();
    }
}
