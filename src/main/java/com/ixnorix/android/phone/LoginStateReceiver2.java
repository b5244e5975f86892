/*
 * Broadcast receiver that, on any received intent, asks Main1's city view and login-aware view to
 * refresh for the new login. Each view is skipped while it is still null.
 */
package com.ixnorix.android.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginStateReceiver2 extends BroadcastReceiver {
    final Main1 main;

    LoginStateReceiver2(Main1 main) {
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (main.cityMainView != null) {
            main.cityMainView.refreshLogin();
        }
        if (main.loginAwareView != null) {
            main.loginAwareView.refreshForLoginSuccess();
        }
    }
}
