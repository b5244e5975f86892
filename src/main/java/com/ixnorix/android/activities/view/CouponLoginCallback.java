/*
 * When the listened-to step finishes, starts a login for the coupon list's context, whatever the
 * arguments are, and hands the result to a CouponLoginRetryCallback.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class CouponLoginCallback implements LoginLauncher.LogoutListener {
    final CouponListView CouponListView;

    CouponLoginCallback(CouponListView view) {
        this.CouponListView = view;
    }

    @Override
    public void onFinished(boolean refresh, String place) {
        LoginLauncher.login(this.CouponListView.context, new CouponLoginRetryCallback(this));
    }
}
