/*
 * Callback for the login requested by a coupon tap: when isLogin is true it starts CouponAddTask
 * on the price details view, and otherwise it does nothing.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import com.ixnorix.android.account.LoginLauncher;

class CouponLoginCallback implements LoginLauncher.LogoutListener {

    final CouponClickListener clickListener;

    CouponLoginCallback(CouponClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onFinished(boolean isLogin, String token) {
        if (isLogin) {
            clickListener.couponAdapter.priceDetails.new CouponAddTask().execute();
        }
    }
}
