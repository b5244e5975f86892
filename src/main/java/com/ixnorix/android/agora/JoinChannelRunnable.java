/*
 * Prepares the call, then joins the signalling channel and the RTC channel under the channel name
 * and uid stored at login success.
 */
package com.ixnorix.android.agora;

/**
 * 加入信令频道及 RTC 频道。
 */
class JoinChannelRunnable implements Runnable {
    final ChannelActivity activity;

    JoinChannelRunnable(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.prepareCall();
        activity.agoraApi.channelJoin(activity.channelName);
        activity.rtcEngine.joinChannel("YOUR_AGORA_KEY", activity.channelName, "", activity.uid);
    }
}
