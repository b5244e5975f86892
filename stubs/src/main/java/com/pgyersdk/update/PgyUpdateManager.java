// Stand-in for Pgyer's beta update check: no beta server can be reached, so there is never an update.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {

    private static boolean forced;

    public static void setIsForced(boolean isForced) {
        forced = isForced;
    }

    public static void register(Activity activity, String authority, UpdateManagerListener listener) {
        if (listener != null) {
            listener.onNoUpdateAvailable();
        }
    }
}
