/*
 * Login callback for MySelfView that always refreshes the view first, then, on a successful login
 * with a non-empty serverId, opens that value as a web URL in the owner's context.
 */
package com.ixnorix.android.activities.view;

import android.text.TextUtils;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.utils.AppUtils;

class LoginWebRedirectCallback implements LoginLauncher.LogoutListener {

    final MySelfView owner;

    LoginWebRedirectCallback(MySelfView view) {
        owner = view;
    }

    @Override
    public void onFinished(boolean isLogin, String serverId) {
        owner.refreshForLogin();
        if (isLogin && !TextUtils.isEmpty(serverId)) {
            AppUtils.goToWebUrl(owner. context, serverId);
        }
    }
}
