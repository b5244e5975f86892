/*
 * Collects device identity into AppGlobals: the metadata string, the local IP, the IMEI and a
 * device id. The device id is the IMEI if present, else the Android ID, else the literal
 * "unknown". The IMEI and device id are then passed to AppsFlyer.
 */
package com.ixnorix.android.phone;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixnorix.android.utils.AppGlobals;
import com.appsflyer.AppsFlyerLib;

import datetime.util.StringUtils;

class DeviceIdCollector implements Runnable {
    final Main1 main;

    DeviceIdCollector(Main1 main) {
        this.main = main;
    }

    @Override
    public void run() {
        AppGlobals.metaData = main.getMetaDataString();
        AppGlobals.localIpAddress = main.getLocalIpAddress();
        try {
            TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                AppGlobals.imei = tm.getDeviceId();
            } catch (SecurityException e) {
                AppGlobals.imei = null;
            }
            String androidId = Settings.Secure.getString(main.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!StringUtils.isEmpty(AppGlobals.imei)) {
                AppGlobals.deviceId = AppGlobals.imei;
            } else if (!StringUtils.isEmpty(androidId)) {
                AppGlobals.deviceId = androidId;
            } else {
                AppGlobals.deviceId = "unknown";
            }
            AppsFlyerLib.getInstance().setImeiData(AppGlobals.imei);
            // The value passed as Android ID data is deviceId, which may actually be the IMEI.
            AppsFlyerLib.getInstance().setAndroidIdData(AppGlobals.deviceId);
        } catch (Exception e1) {
        }
    }
}
