/*
 * Continues LoginCheckTask's expired-session path. When logout finishes, whatever its outcome,
 * login is opened on the adapter's context with a ReloginCallback that resumes the order.
 */
package com.ixnorix.android.activities.adapter;

import com.ixnorix.android.account.LoginLauncher;

class LogoutCallback implements LoginLauncher.LogoutListener {
    final CarAdapter.LoginCheckTask task;

    LogoutCallback(CarAdapter.LoginCheckTask task) {
        this.task = task;
    }

    @Override
    public void onFinished(boolean isSuccess, String message) {
        LoginLauncher.login(this.task.getAdapter().context, new ReloginCallback(this));
    }
}
