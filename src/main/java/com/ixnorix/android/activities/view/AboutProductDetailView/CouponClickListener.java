/*
 * Handles a tap on a coupon. It stores the coupon's code and title on the price details view and
 * posts a tracking run to the main handler. If the coupon can be taken, it starts CouponAddTask
 * when logged in, or otherwise asks for login with CouponLoginCallback. The coupon's canloading
 * flag is then cleared, and a ResetCanLoadingTask on the shared timer sets it back after 3000 ms.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.view.AboutProductDetailView.PriceDetailsView;
import com.ixnorix.android.phone.provider.entity.CouponListEntity;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CouponClickListener implements View.OnClickListener {

    final PriceDetailsView.CouponAdapter couponAdapter;
    final CouponListEntity coupon;

    CouponClickListener(PriceDetailsView.CouponAdapter adapter, CouponListEntity coupon) {
        this.couponAdapter = adapter;
        this.coupon = coupon;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both values are stored before CouponTrackRunnable is posted, because that runnable reads
        // secondaryCode as the coupon name.
        couponAdapter.priceDetails.couponCode = coupon.getCode();
        couponAdapter.priceDetails.secondaryCode = coupon.getTitle();
        AppGlobals.getMainHandler().post(new CouponTrackRunnable(this));

        if (coupon.isCanloading()) {
            if (AppPrefs.isLogin()) {
                couponAdapter.priceDetails.new CouponAddTask().execute();
            } else {
                LoginLauncher.login(couponAdapter.context, new CouponLoginCallback(this));
            }
            // Block repeated taps until the timer re-enables the coupon
            coupon.setCanloading(false);
            couponAdapter.priceDetails.timer.schedule(new ResetCanLoadingTask(this), 3000);
        }
    }
}
