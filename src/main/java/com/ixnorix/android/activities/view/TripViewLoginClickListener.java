/*
 * A tap calls LoginLauncher.login with the TripView's context and a TripViewLoginCallback built
 * from this listener, so the view refreshes its login state when onFinished is called.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.account.LoginLauncher;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TripViewLoginClickListener implements View.OnClickListener {
    final TripView tripView;

    TripViewLoginClickListener(TripView tripView) {
        this.tripView = tripView;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        LoginLauncher.login(this.tripView.context, new TripViewLoginCallback(this));
    }
}
