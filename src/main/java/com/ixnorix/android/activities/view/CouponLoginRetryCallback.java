/*
 * Acts on the result of the login that CouponLoginCallback starts for a coupon list.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;

import com.ixnorix.android.account.LoginLauncher;

class CouponLoginRetryCallback implements LoginLauncher.LogoutListener {
    final CouponLoginCallback loginCallback;

    CouponLoginRetryCallback(CouponLoginCallback callback) {
        this.loginCallback = callback;
    }

    @Override
    public void onFinished(boolean refresh, String place) {
        // A refresh result reruns the list's current action. Otherwise the list's context is cast
        // to Activity and finished, which closes the screen.
        if (refresh) {
            this.loginCallback.CouponListView.runAsyncTask(this.loginCallback.CouponListView.action);
        } else {
            ((Activity) this.loginCallback.CouponListView.context).finish();
        }
    }
}
