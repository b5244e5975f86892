package com.ixnorix.android.phone;

import android.app.Activity;

import com.ixnorix.android.utils.AppGlobals;

/**
 * The old loading screen; only its device id is still read, by the requests that send it.
 */
public class LoadActivity extends Activity {

    /** The device id, taken from the app's globals when first read. */
    public static String Deviceid = AppGlobals.deviceId;
}
