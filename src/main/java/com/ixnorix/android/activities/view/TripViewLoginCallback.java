/*
 * Login result callback that ignores both success and message and refreshes the TripView, reached
 * through the click listener that created it.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class TripViewLoginCallback implements LoginLauncher.LogoutListener {
    final TripViewLoginClickListener loginClickListener;

    TripViewLoginCallback(TripViewLoginClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }

    @Override
    public void onFinished(final boolean success, final String message) {
        this.loginClickListener.tripView.refreshLogin();
    }
}
