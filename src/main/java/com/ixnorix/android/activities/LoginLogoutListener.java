/*
 * Login result listener tied to a WebInfoActivity; onFinished receives the login flag and token
 * and acts on neither.
 */
package com.ixnorix.android.activities;

import com.ixnorix.android.account.LoginLauncher;

class LoginLogoutListener implements LoginLauncher.LogoutListener {
    final WebInfoActivity activity;

    LoginLogoutListener(WebInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(boolean isLogin, String token) {
    }
}
