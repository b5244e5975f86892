// Stand-in for Agora's signalling client (NativeAgoraAPI): no signalling server can be reached, so a login fails and nothing else is answered.
package io.agora;

public class NativeAgoraAPI {

    /** Error code handed to onLoginFailed: the server cannot be reached. */
    public static final int ECODE_LOGIN_E_NET = 102;

    private CallBack callBack = new CallBack() {
    };

    public void callbackSet(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Fails at once, inside the call, with onLog and then onLoginFailed(ECODE_LOGIN_E_NET),
     * whereas Agora's client connects first and answers later.
     */
    public void login(String appId, String account, String token, int uid, String deviceId) {
        callBack.onLog("login " + account + ": signalling server not available");
        callBack.onLoginFailed(ECODE_LOGIN_E_NET);
    }

    /**
     * These calls, down to messageInstantSend, do nothing and fire no callback, whereas in Agora's
     * client they reach the server and report back through CallBack.
     */
    public void logout() {
    }

    public void channelJoin(String channelID) {
    }

    public void channelLeave(String channelID) {
    }

    public void channelInviteUser2(String channelID, String account, String extra) {
    }

    public void channelInviteAccept(String channelID, String account, int uid) {
    }

    public void channelInviteEnd(String channelID, String account, int uid) {
    }

    public void messageInstantSend(String account, int uid, String msg, String msgID) {
    }

    /** Told what happens on the signalling connection; each event does nothing unless overridden. */
    public static abstract class CallBack {
        public void onLoginSuccess(int uid, int fd) {
        }

        public void onLoginFailed(int ecode) {
        }

        public void onLogout(int ecode) {
        }

        public void onReconnecting(int nretry) {
        }

        public void onLog(String txt) {
        }

        public void onChannelJoined(String channelID) {
        }

        public void onChannelJoinFailed(String channelID, int ecode) {
        }

        public void onChannelUserJoined(String account, int uid) {
        }

        public void onChannelUserLeaved(String account, int uid) {
        }

        public void onChannelUserList(String[] accounts, int[] uids) {
        }

        public void onInviteReceived(String channelID, String account, int uid) {
        }

        public void onInviteReceivedByPeer(String channelID, String account, int uid) {
        }

        public void onInviteAcceptedByPeer(String channelID, String account, int uid) {
        }

        public void onInviteEndByPeer(String channelID, String account, int uid) {
        }

        public void onInviteEndByMyself(String channelID, String account, int uid) {
        }

        public void onMessageInstantReceive(String account, int uid, String msg) {
        }

        public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
        }
    }
}
