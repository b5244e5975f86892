/*
 * Ends the repeated-login chain. On success it calls goToOrder, with the login type, on the
 * product view reached through the RetryLoginCallback's task, and on failure it does nothing.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class RetryLoginFinishedCallback implements LoginLauncher.LogoutListener {
    final RetryLoginCallback parent;

    RetryLoginFinishedCallback(RetryLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished(boolean result, String loginType) {
        if (result) {
            // 登录成功
            parent.task.outer.goToOrder(loginType);
        }
    }
}
