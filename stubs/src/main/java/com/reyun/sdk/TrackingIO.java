// Stand-in for ReYun's TrackingIO attribution analytics: no data leaves the device; events are written to the log.
package com.reyun.sdk;

import android.util.Log;

public class TrackingIO {

    private static final String TAG = "TrackingIO";

    private static String appId = "";

    /** The ReYun app key; the app sets none, so it is empty. */
    public static String getAppId() {
        return appId;
    }

    public static void setEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.d(TAG, "login " + accountId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.d(TAG, "register " + accountId);
    }
}
