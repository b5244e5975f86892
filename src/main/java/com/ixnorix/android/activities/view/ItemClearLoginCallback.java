/*
 * Login callback for MySelfView: after a successful login it opens the collected products and
 * refreshes the view, and a failed login does nothing.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class ItemClearLoginCallback implements LoginLauncher.LogoutListener {

    final MySelfView owner;

    ItemClearLoginCallback(MySelfView view) {
        owner = view;
    }

    @Override
    public void onFinished(boolean isLogin, String serverId) {
        if (isLogin) {
            owner.openCollectProducts();
            owner.refreshForLogin();
        }
    }
}
