/*
 * Login callback for MySelfView: after a successful login it opens the win list and refreshes the
 * view, and a failed login does nothing.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class NoticeClearLoginCallback implements LoginLauncher.LogoutListener {

    final MySelfView owner;

    NoticeClearLoginCallback(MySelfView view) {
        owner = view;
    }

    @Override
    public void onFinished(boolean isLogin, String serverId) {
        if (isLogin) {
            owner.openWinList();
            owner.refreshForLogin();
        }
    }
}
