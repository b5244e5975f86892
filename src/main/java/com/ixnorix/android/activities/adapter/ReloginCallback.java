/*
 * Last step of the re-login chain begun by LogoutCallback. A successful login reaches the
 * CarAdapter through the stored task and opens the order with goCarOrder; a failure ends the flow.
 */
package com.ixnorix.android.activities.adapter;

import com.ixnorix.android.account.LoginLauncher;

class ReloginCallback implements LoginLauncher.LogoutListener {
    final LogoutCallback logoutCallback;

    ReloginCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    @Override
    public void onFinished(boolean isSuccess, String message) {
        if (isSuccess) {
            this.logoutCallback.task.getAdapter().goCarOrder();
        }
    }
}
