/*
 * Sets the status text to the preparing string resource; as a view update it has to run on the UI
 * thread.
 */
package com.ixnorix.android.agora;

import com.ixnorix.android.phone.R;

/**
 * 将状态文字设为准备中。
 */
class PrepareStatusRunnable implements Runnable {
    final ChannelActivity activity;

    PrepareStatusRunnable(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.statusText.setText(R.string.room_prepare);
    }
}
