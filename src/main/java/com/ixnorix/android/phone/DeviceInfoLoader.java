/*
 * Runnable that collects device identifiers and stores them in static AppGlobals fields for other
 * code to read. It copies the metadata string and local IP from the activity, reads the IMEI only
 * with permission, then chooses one device id and passes the IMEI and that id to AppsFlyerLib.
 */
package com.ixnorix.android.phone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings.Secure;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.ixnorix.android.utils.AppGlobals;
import com.appsflyer.AppsFlyerLib;
import datetime.util.StringHelper;

class DeviceInfoLoader implements Runnable {

	final Main mainActivity;
	
	DeviceInfoLoader(Main mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {

		AppGlobals.metaDataString = mainActivity.getMetaDataString();

		AppGlobals.localIpAddress = mainActivity.getLocalIpAddress();
		try {
			TelephonyManager manager = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
			// the device id is read only when the permission is granted
			if (ActivityCompat.checkSelfPermission(mainActivity.context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				AppGlobals.imei = manager.getDeviceId();
			}

			String androidid = Secure.getString(mainActivity.getContentResolver(), Secure.ANDROID_ID);
			// Fallback order for deviceId is IMEI, then ANDROID_ID, then the literal "unknown", so
			// once this point is reached deviceId always gets a non-empty value.
			if (!StringHelper.isEmpty(AppGlobals.imei)) {
				AppGlobals.deviceId = AppGlobals.imei;
			} else if (!StringHelper.isEmpty(androidid)) {
				AppGlobals.deviceId = androidid;
			} else {
				AppGlobals.deviceId = "unknown";
			}
			AppsFlyerLib.getInstance().setImeiData(AppGlobals.imei);
			AppsFlyerLib.getInstance().setAndroidIdData(AppGlobals.deviceId);
		} catch (Exception exception) {
		}
		
	}
}
