/*
 * Runnable that closes the activity with finish(), so closing can be posted or delayed through a
 * Handler.
 */
package com.ixnorix.android.agora;

/**
 * 结束 Activity。
 */
class FinishActivityRunnable implements Runnable {
    final ChannelActivity activity;

    FinishActivityRunnable(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
