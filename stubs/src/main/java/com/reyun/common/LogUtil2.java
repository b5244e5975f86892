// Stand-in for ReYun's LogUtil2: logging and the permission check.
package com.reyun.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class LogUtil2 {

    /** Only while ReYunConst.DEBUG is on. */
    public static void logi(String tag, String msg) {
        if (ReYunConst.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void printLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static boolean checkPermissions(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
