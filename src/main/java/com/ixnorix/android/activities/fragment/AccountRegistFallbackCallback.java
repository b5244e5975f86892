/*
 * Callback for LoginLauncher.regist, used when AppConfig.useRegistActivity is false; it behaves
 * like AccountRegistCallback except that one success message is held back.
 */
package com.ixnorix.android.activities.fragment;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.utils.AppPrefs;

    class AccountRegistFallbackCallback implements LoginLauncher.LogoutListener {
        final LoginClickListener parent;

        AccountRegistFallbackCallback(LoginClickListener parent) {
            this.parent = parent;
        }

        @Override
        public void onFinished(boolean success, String message) {
            if (success) {
                // A success whose message is exactly "email" is not reported; a null message or
                // any other message reaches the listener, if one is set.
                if (message == null || !message.equals("email")) {
                    if (parent.fragment.listener != null) {
                        parent.fragment.listener.loginResult(success, message);
                    }
                }
            } else {
                parent.fragment.phoneEdit.setText(AppPrefs.getUserName());
            }
        }
    }
