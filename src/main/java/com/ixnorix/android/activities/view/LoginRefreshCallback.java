/*
 * Login callback for MySelfView that refreshes the view after every login attempt and ignores the
 * outcome and the server id.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class LoginRefreshCallback implements LoginLauncher.LogoutListener {

    final MySelfView owner;

    LoginRefreshCallback(MySelfView view) {
        owner = view;
    }

    @Override
    public void onFinished(boolean isLogin, String serverId) {
        owner.refreshForLogin();
    }
}
