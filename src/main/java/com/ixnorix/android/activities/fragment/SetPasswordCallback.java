/*
 * Callback for LoginLauncher.setPassword: when it finishes, it reports a login result of true with
 * an empty message to the fragment's listener, if one is set, and does not read its own two
 * arguments.
 */
package com.ixnorix.android.activities.fragment;

import com.ixnorix.android.account.LoginLauncher;

class SetPasswordCallback implements LoginLauncher.LogoutListener {
    final VerifyCodeFragment fragment;

    SetPasswordCallback(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished(boolean success, String message) {
        if (fragment.listener != null) {
            fragment.listener.loginResult(true, "");
        }
    }
}
