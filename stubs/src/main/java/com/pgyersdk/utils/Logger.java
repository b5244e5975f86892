// Stand-in for Pgyer's Logger: writes to the platform log.
package com.pgyersdk.utils;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
