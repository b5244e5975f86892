/*
 * Handles the header cart icon: the click goes through LoginLauncher.login with a
 * CartLoginCallback, so the cart page opens only after the login reports success.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.account.LoginLauncher;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class HeaderCartClickListener implements View.OnClickListener {
    final HeaderCollectCartRunnable runnable;

    HeaderCartClickListener(HeaderCollectCartRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        LoginLauncher.login(runnable.activity.mContext, new CartLoginCallback(this));
    }
}
