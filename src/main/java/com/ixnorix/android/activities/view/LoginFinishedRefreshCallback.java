/*
 * Login callback for MySelfView that shares the order and refreshes the view whenever login ends,
 * whether or not it succeeded.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class LoginFinishedRefreshCallback implements LoginLauncher.LogoutListener {

    final MySelfView owner;

    LoginFinishedRefreshCallback(MySelfView view) {
        owner = view;
    }

    @Override
    public void onFinished(boolean isLogin, String serverId) {
        owner.shareOrder();
        owner.refreshForLogin();
    }
}
