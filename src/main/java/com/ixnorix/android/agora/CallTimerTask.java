/*
 * Timer task that runs off the UI thread and hands each tick to CallTimerUpdater through
 * runOnUiThread, so the counter and status view change only on the UI thread.
 */
package com.ixnorix.android.agora;

import java.util.TimerTask;

/**
 * 更新时长显示。
 */
class CallTimerTask extends TimerTask {
    final ChannelActivity activity;

    CallTimerTask(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new CallTimerUpdater(this));
    }
}
