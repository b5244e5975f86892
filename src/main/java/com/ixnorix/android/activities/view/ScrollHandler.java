/*
 * Drives the SecondsKillView collapse on the main looper. Each message 2 shifts the padding by
 * dragOffset and schedules another step.
 */
package com.ixnorix.android.activities.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScrollHandler extends Handler {

    ScrollHandler(SecondsKillView secondsKillView, Looper looper) {
        super(looper);
        view = secondsKillView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            // Stops once dragOffset exceeds half the height by more than 20. With height 300 and
            // steps of 20, offsets 20 through 160 keep stepping, and 180 ends the loop because 180
            // - 150 = 30 > 20.
            if (view.dragOffset - view.height / 2 > 20) {
                // 已收起
            } else {
                view.setPadding(0, -view.dragOffset, 0, -view.dragOffset);

                view.scrollOut();
            }
        }
    }

    final SecondsKillView view;
}
