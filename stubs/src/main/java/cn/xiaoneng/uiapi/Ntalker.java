// Stand-in for Xiaoneng (Ntalker) customer-service chat: no chat server can be reached, so no chat opens; sign-in, trail and listeners are only kept.
package cn.xiaoneng.uiapi;

import android.content.Context;
import android.util.Log;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.coreapi.TrailActionBody;

public class Ntalker {

    private static final String TAG = "Ntalker";
    /** startChat's answer when no chat could be opened. */
    public static final int CHAT_UNAVAILABLE = -1;

    private static final Ntalker INSTANCE = new Ntalker();
    private static final Base BASE = new Base();
    private static final Extend EXTEND = new Extend();

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public static Base getBaseInstance() {
        return BASE;
    }

    public static Extend getExtendInstance() {
        return EXTEND;
    }

    public int initSDK(Context context, String siteId, String sdkKey) {
        return 0;
    }

    public void enableDebug(boolean debug) {
    }

    public int startChat(Context context, String settingId, String groupName, String kefuId, String kefuName, ChatParamsBody params) {
        Log.i(TAG, "chat " + settingId + " not available");
        return CHAT_UNAVAILABLE;
    }

    /**
     * Records and sends nothing here, unlike the Ntalker SDK, which reports the step to its
     * service.
     */
    public int startAction(TrailActionBody action) {
        return 0;
    }

    public static class Base {

        private String userId;

        public int login(String userId, String userName, int level) {
            this.userId = userId;
            return 0;
        }

        public int logout() {
            userId = null;
            return 0;
        }

        public int startAction_order(String orderId, String orderPrice) {
            return 0;
        }
    }

    public static class Extend {

        private final ChatHeadBar chatHeadBar = new ChatHeadBar();
        private final Message message = new Message();

        public ChatHeadBar chatHeadBar() {
            return chatHeadBar;
        }

        public Message message() {
            return message;
        }
    }

    public static class ChatHeadBar {

        private XNGoodsListener listener;

        public void setOnViewClickListener(XNGoodsListener listener) {
            this.listener = listener;
        }
    }

    public static class Message {

        private final java.util.Map<Integer, OnCustomMsgListener> listeners = new java.util.HashMap<>();

        public int sendCustomMsg(int type, String[] values) {
            return CHAT_UNAVAILABLE;
        }

        /**
         * The layoutId is ignored and the listener is never called here; the Ntalker SDK draws
         * custom messages with them.
         */
        public void setOnCustomMsgListener(int type, int layoutId, OnCustomMsgListener listener) {
            listeners.put(type, listener);
        }
    }
}
