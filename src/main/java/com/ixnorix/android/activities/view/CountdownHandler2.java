/*
 * Main-looper handler that redraws the SecondsKillView countdown for each message 1 posted by the
 * timer thread. It also requests fresh data once the remaining seconds reach zero or below.
 */
package com.ixnorix.android.activities.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CountdownHandler2 extends Handler {

    CountdownHandler2(SecondsKillView secondsKillView, Looper looper) {
        super(looper);
        view = secondsKillView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {

            if (view.remainingSeconds > 0) {
                view.setTimeCount(view.remainingSeconds);
            } else {
                view.setTimeCount(view.remainingSeconds);
                view.getDataFromNet();
            }
        }

    }

    final SecondsKillView view;
}
