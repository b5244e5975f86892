// Stand-in for ReYun's CommonJsonUtil: adds the device's MAC address and the time to a log record.
package com.reyun.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonJsonUtil {

    public static void putMacAddress2Json(JSONObject json, Context context) {
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                mac = info.getMacAddress();
            }
        } catch (SecurityException e) {
            // no permission: no address
        }
        try {
            json.put("mac", mac);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void putTimeStamp2Json(JSONObject json, Context context) {
        try {
            json.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
