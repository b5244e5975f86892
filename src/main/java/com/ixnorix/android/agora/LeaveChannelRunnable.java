/*
 * Tears down signalling in order: end the invite to the SIP account, leave the channel, then log
 * out.
 */
package com.ixnorix.android.agora;

/**
 * 结束邀请、离开信令频道并登出，忽略其中的异常。
 */
class LeaveChannelRunnable implements Runnable {
    final ChannelActivity activity;

    LeaveChannelRunnable(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each step has its own try, so a failure in one still lets the later ones run; errors are
        // dropped without logging.
        try {
            activity.agoraApi.channelInviteEnd(activity.channelName, "YOUR_SIP_ACCOUNT", 0);
        } catch (Exception e) {}
        try {
            activity.agoraApi.channelLeave(activity.channelName);
        } catch (Exception e) {}
        try {
            activity.agoraApi.logout();
        } catch (Exception e) {}
    }
}
