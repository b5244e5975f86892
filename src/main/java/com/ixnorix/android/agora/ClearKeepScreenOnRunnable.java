/*
 * Clears FLAG_KEEP_SCREEN_ON from the activity's window so the screen can time out again; window
 * flags have to be changed from the UI thread.
 */
package com.ixnorix.android.agora;

import android.view.WindowManager;

/**
 * 清除屏幕常亮标志。
 */
class ClearKeepScreenOnRunnable implements Runnable {
    final ChannelActivity activity;

    ClearKeepScreenOnRunnable(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
