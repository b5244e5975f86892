/*
 * Result callback for the activity-based registration flow. A success is passed straight to the
 * fragment's login listener when one is set, while a failure refills the user-name field with the
 * name saved in AppPrefs.
 */
package com.ixnorix.android.activities.fragment;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.utils.AppPrefs;

class RegistFinishedCallback implements LoginLauncher.LogoutListener{
	
    final RegistClickListener clickListener;

    RegistFinishedCallback(RegistClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFinished(boolean result, String message) {
        if (result) {
            if(clickListener.fragment.loginListener != null) {
                clickListener.fragment.loginListener.loginResult(result, message);
            }
        }else {
            clickListener.fragment.userNameEdit.setText(AppPrefs.getUserName());
        }
    }
}
