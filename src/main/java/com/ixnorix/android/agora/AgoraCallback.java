/*
 * Receives Agora signalling events and drives the call screen through the fields and methods of
 * the activity it holds. A successful login stores the uid, derives the channel name from it, and
 * invites the SIP account with the phone number as header data. A failed login or a logout ends
 * the call. An incoming invite is accepted at once and shown as ringing, and most other events are
 * ignored.
 */
package com.ixnorix.android.agora;

import android.util.Log;

import io.agora.NativeAgoraAPI;

/**
 * Agora 信令回调，将事件转交给 ChannelActivity。
 */
class AgoraCallback extends NativeAgoraAPI.CallBack {
    final ChannelActivity activity;

    AgoraCallback(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {

    }

    @Override
    public void onLoginSuccess(int uid, int fd) {
        // uid is set before channelName, which is built from it; JoinChannelRunnable later uses
        // both for the signalling and RTC joins.
        activity.uid = uid;
        activity.channelName = "itrip_andriod_channel" + activity.uid;
        // srcNum and the uid header carry the same phone number, inserted as-is into JSON built by
        // string concatenation.
        String phoneInfo = "{ \"srcNum\": \"" + activity.phoneNumber + "\",\"sip_header:ITRIP_UID\":\"" + activity.phoneNumber + "\" }";
        activity.agoraApi.channelInviteUser2(activity.channelName, "YOUR_SIP_ACCOUNT", phoneInfo);
    }

    @Override
    public void onLoginFailed(int i) {

        activity.endCall();
    }

    @Override
    public void onLogout(int i) {

        activity.endCall();
    }

    @Override
    public void onLog(String txt) {
        Log.e("sdk2", txt);
    }

    @Override
    public void onChannelJoined(String channelID) {

    }

    @Override
    public void onChannelJoinFailed(String channelID, int ecode) {

    }

    @Override
    public void onChannelUserList(String[] accounts, int[] uids) {
        for (int i = 0; i < accounts.length; i++) {
            long uid = uids[i] & 0xffffffffL;
        }
    }

    @Override
    public void onChannelUserJoined(String account, int uid) {

    }

    @Override
    public void onChannelUserLeaved(String account, int uid) {

    }

    @Override
    public void onInviteReceived(final String channelID, final String account, final int uid) {
        // Every incoming invite is accepted without prompting before the UI switches to ringing.
        activity.agoraApi.channelInviteAccept(channelID, account, uid);
        activity.onCallRinging();
    }

    /**
     * 对方已收到邀请
     */
    @Override
    public void onInviteReceivedByPeer(String s, String s1, int i) {
        activity.onCallRinging();
    }

    /**
     * 对方结束邀请
     */
    @Override
    public void onInviteEndByPeer(String s, String s1, int i) {

        // A peer ending the invite goes to onInviteEnded, not to endCall as login failure and
        // logout do.
        activity.onInviteEnded();
    }

    /**
     * 自己结束邀请
     */
    @Override
    public void onInviteEndByMyself(String s, String s1, int i) {

    }

    /**
     * 对方接受邀请
     */
    @Override
    public void onInviteAcceptedByPeer(String s, String s1, int i) {

    }

    @Override
    public void onMessageInstantReceive(String account, int uid, String msg) {

    }
}
