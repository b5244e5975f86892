// Stand-in for GrowingIO's LogUtil: writes to the platform log.
package com.growingio.android.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
