/*
 * Completes the login started by LoginCheckClickListener. On success it sets loadMode to init,
 * reloads coupons with CouponLoadTask, and shows securitiesPopup if it exists and is hidden. On
 * failure it dismisses securitiesPopup.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import com.ixnorix.android.account.LoginLauncher;
import com.growingio.android.sdk.autoburry.VdsAgent;

class LoginFinishedCallback implements LoginLauncher.LogoutListener {

    final LoginCheckClickListener clickListener;

    LoginFinishedCallback(LoginCheckClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onFinished(boolean isLogin, String token) {
        if (isLogin) {
            // loadMode is written before the task starts, in the same way LoadMoreScrollRunnable
            // sets it to load.
            clickListener.priceDetails.loadMode = "init";
            clickListener.priceDetails.new CouponLoadTask().execute();
            if (clickListener.priceDetails.securitiesPopup != null && !clickListener.priceDetails.securitiesPopup.isShowing()) {
                clickListener.priceDetails.securitiesPopup.showAsDropDown(clickListener.priceDetails.parentView);
                VdsAgent.showAsDropDown(clickListener.priceDetails.securitiesPopup, clickListener.priceDetails.parentView);
            }
        } else {
            clickListener.priceDetails.securitiesPopup.dismiss();
        }
    }
}
