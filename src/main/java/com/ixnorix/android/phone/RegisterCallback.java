/*
 * Result callback for the registration flow. When the user ends up logged in and a non-empty
 * message comes back, that message is opened as a web url using Main's context.
 */
package com.ixnorix.android.phone;

import android.text.TextUtils;

import com.ixnorix.android.account.LoginLauncher.LogoutListener;
import com.ixnorix.android.utils.AppUtils;

class RegisterCallback implements LogoutListener {
    final RegisterDialogListener parent;

    RegisterCallback(RegisterDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished(boolean logined, String message) {
        if (logined && !TextUtils.isEmpty(message)) {
            AppUtils.goToWebUrl(this.parent.main.context, message);
        }
    }
}
