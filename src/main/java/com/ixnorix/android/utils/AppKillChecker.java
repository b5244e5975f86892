/*
 * Kills the app process once no work is going; otherwise, while the kill flag holds, it re-posts
 * the kill runnable to check again after 60000 ms.
 */
package com.ixnorix.android.utils;

final class AppKillChecker implements Runnable {
    AppKillChecker() {
    }

    @Override
    public void run() {
        if (!AppGlobals.app.isAnyWorkGoing()) {
            LogUtils.error("IxnorixApp", "kill wayfarer!");
            android.os.Process.killProcess(android.os.Process.myPid());
        } else if (AppGlobals.killFlag) {
            AppGlobals.getBusinessHandler().postDelayed(AppGlobals.killRunnable, 60000);
        }

    }
}
