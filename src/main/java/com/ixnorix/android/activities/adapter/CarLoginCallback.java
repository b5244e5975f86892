/*
 * Handles the end of the login screen that checkLoginForOrder opens when nobody is logged in. A
 * successful login goes straight on to goCarOrder, and a failed one ends the flow.
 */
package com.ixnorix.android.activities.adapter;

import com.ixnorix.android.account.LoginLauncher;

class CarLoginCallback implements LoginLauncher.LogoutListener {
    final CarAdapter adapter;

    CarLoginCallback(CarAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFinished(boolean isSuccess, String message) {
        if (isSuccess) {
            this.adapter.goCarOrder();
        }
    }
}
