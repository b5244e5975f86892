/*
 * Runnable that leaves the RTC channel and swallows any exception, so a failing engine call does
 * not stop the caller.
 */
package com.ixnorix.android.agora;

/**
 * 离开 RTC 频道，忽略其中的异常。
 */
class LeaveRtcRunnable implements Runnable {
    final ChannelActivity activity;

    LeaveRtcRunnable(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.rtcEngine.leaveChannel();
        } catch (Exception e) {}
    }
}
