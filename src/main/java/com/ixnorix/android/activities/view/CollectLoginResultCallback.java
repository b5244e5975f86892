/*
 * Handles the result of the login that CollectLoginCallback starts, and reaches the collect list
 * through that callback.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;

import com.ixnorix.android.account.LoginLauncher;

class CollectLoginResultCallback implements LoginLauncher.LogoutListener {
    final CollectLoginCallback loginCallback;

    CollectLoginResultCallback(CollectLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onFinished(boolean isSuccess, String message) {
        // A successful login reruns the list's stored taskAction. A failed one finishes the host,
        // so the list's context must be an Activity.
        if (isSuccess) {
            loginCallback.collectList.runAsyncTask(loginCallback.collectList.taskAction);
        }else
            ((Activity) loginCallback.collectList.context).finish();
    }
}
