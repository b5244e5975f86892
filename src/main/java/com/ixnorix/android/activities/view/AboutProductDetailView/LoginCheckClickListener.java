/*
 * Handles the tap that opens the coupon popup. It first calls showSecuritiesPopup. Without a login
 * it starts login with LoginFinishedCallback, which shows the popup on success. With a login it
 * shows securitiesPopup under the parent view if the popup exists and is not already showing.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.view.AboutProductDetailView.PriceDetailsView;
import com.ixnorix.android.utils.AppPrefs;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LoginCheckClickListener implements View.OnClickListener {

    final PriceDetailsView priceDetails;

    LoginCheckClickListener(PriceDetailsView priceDetails) {
        this.priceDetails = priceDetails;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        priceDetails.showSecuritiesPopup();
        if (!AppPrefs.isLogin()) {
            LoginLauncher.login(priceDetails.context, new LoginFinishedCallback(this));
        } else {
            // The null check covers a popup that was never built, and the isShowing check stops a
            // repeated tap from showing the same window again.
            if (priceDetails.securitiesPopup != null && !priceDetails.securitiesPopup.isShowing()) {
                priceDetails.securitiesPopup.showAsDropDown(priceDetails.parentView);
                VdsAgent.showAsDropDown(priceDetails.securitiesPopup, priceDetails.parentView);
            }
        }
    }
}
