/*
 * Sets the activity's status text to the call-ended string resource; because it touches a view, it
 * has to run on the UI thread.
 */
package com.ixnorix.android.agora;

import com.ixnorix.android.phone.R;

/**
 * 将状态文字设为通话结束。
 */
class CallEndedRunnable implements Runnable {
    final ChannelActivity activity;

    CallEndedRunnable(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.statusText.setText(R.string.room_call_end);
    }
}
