/*
 * Runnable posted by CouponClickListener that sends an app_product_coupon event carrying the
 * product id and the coupon title stored in secondaryCode. If a put throws, the stack trace is
 * printed and the event is still sent with whatever fields were already added.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import org.json.JSONException;
import org.json.JSONObject;

import com.renrovel.analytics.GrowingTracker;

class CouponTrackRunnable implements Runnable {

    final CouponClickListener clickListener;

    CouponTrackRunnable(CouponClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void run() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", clickListener.couponAdapter.priceDetails.productId);
            jsonObject.put("coupon_name", clickListener.couponAdapter.priceDetails.secondaryCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingTracker.tracker.track("app_product_coupon", jsonObject);
    }
}
