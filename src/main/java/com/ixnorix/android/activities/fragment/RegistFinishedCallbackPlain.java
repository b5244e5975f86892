/*
 * Result callback for the plain registration flow; it reaches the fragment through the click
 * listener that created it.
 */
package com.ixnorix.android.activities.fragment;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.utils.AppPrefs;

class RegistFinishedCallbackPlain implements LoginLauncher.LogoutListener{

    final RegistClickListener clickListener;

    RegistFinishedCallbackPlain(RegistClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFinished(boolean result, String message) {
        if (result) {
            // A success whose message is exactly "email" is not forwarded; a null or any other
            // message goes to the listener. A failure refills the saved user name instead.
            if(message == null || !message.equals("email")) {
                if(clickListener.fragment.loginListener != null) {
                    clickListener.fragment.loginListener.loginResult(result, message);
                }
            }
        }else {
            clickListener.fragment.userNameEdit.setText(AppPrefs.getUserName());
        }
    }
}
