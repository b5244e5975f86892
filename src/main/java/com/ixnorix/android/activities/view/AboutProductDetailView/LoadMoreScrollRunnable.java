/*
 * Compares the coupon list's last visible position with the coupon adapter's count, then shows an
 * end-of-list toast or loads more coupons through the shared isLoading, allLoaded and loadMode
 * fields.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.widget.Toast;

import com.ixnorix.android.activities.view.AboutProductDetailView.PriceDetailsView;
import com.growingio.android.sdk.autoburry.VdsAgent;

class LoadMoreScrollRunnable implements Runnable {

    final PriceDetailsView priceDetails;

    LoadMoreScrollRunnable(PriceDetailsView priceDetails) {
        this.priceDetails = priceDetails;
    }

    @Override
    public void run() {
        int maxVisibility = priceDetails.listView.getLastVisiblePosition();

        // Example: with 10 coupons, a last visible position of 10 and isLoading unset, the toast
        // shows and the flag is set. If allLoaded is false, the next block then starts
        // CouponLoadTask in load mode and clears isLoading again in the same run.
        if (maxVisibility == priceDetails.couponAdapter.getCount() && !priceDetails.isLoading) {
            Toast toast = Toast.makeText(priceDetails.context, "亲~没有更多券啦~", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            priceDetails.isLoading = true;
        }

        if (!priceDetails.allLoaded && maxVisibility >= priceDetails.couponAdapter.getCount()) {
            priceDetails.loadMode = "load";
            priceDetails.new CouponLoadTask().execute();
            priceDetails.isLoading = false;
        }
    }
}
