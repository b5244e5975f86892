/*
 * Registration callback used when LoginClickListener starts registration through
 * LoginLauncher.registForActivity. A successful result goes to the PhoneLoginFragment's listener.
 * A failure refills the phone box with the user name stored in AppPrefs.
 */
package com.ixnorix.android.activities.fragment;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.utils.AppPrefs;

    class AccountRegistCallback implements LoginLauncher.LogoutListener {
        final LoginClickListener parent;

        AccountRegistCallback(LoginClickListener parent) {
            this.parent = parent;
        }

        @Override
        public void onFinished(boolean success, String message) {
            if (success) {

                if (this.parent.fragment.listener != null) {
                    parent.fragment.listener.loginResult(success, message);
                }
            } else {
                parent.fragment.phoneEdit.setText(AppPrefs.getUserName());
            }
        }
    }
