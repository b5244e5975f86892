/*
 * Relays the end of a login launch to the fragment's loginListener when one is set, passing true
 * and an empty message whatever values it receives.
 */
package com.ixnorix.android.activities.fragment;

import com.ixnorix.android.account.LoginLauncher;

class LoginCallback implements LoginLauncher.LogoutListener {
    final LoginFragment3 fragment;

    LoginCallback(LoginFragment3 host) {
        this.fragment = host;
    }

    @Override
    public void onFinished(boolean success, String msg) {
        if (fragment.loginListener != null)
            fragment.loginListener.loginResult(true, "");
    }
}
