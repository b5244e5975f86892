/*
 * Opens the target of a coupon's bottom button when the coupon has a non-empty URL, and does
 * nothing otherwise. An origin page value of 0 sends the URL, prefixed with the wap host from
 * ItripClient, to AppUtils.goToWebUrl. Any other value starts ProductListActivityV3 with the raw
 * URL as the "url" extra.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.phone.provider.entity.CouponEntity;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CouponUrlClickListener implements View.OnClickListener {
    final CouponListAdapter adapter;
    final CouponEntity coupon;
    final int position;
    CouponUrlClickListener(CouponListAdapter adapter, CouponEntity coupon, int position) {
        this.adapter = adapter;
        this.coupon = coupon;
        this.position = position;
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (!datetime.util.StringUtils.isEmpty(coupon.getUrl())) {
            if (coupon.getOriginProductListPage() == 0) {
                // The URL is looked up again at the stored position in the adapter's list at tap
                // time, not taken from the coupon field.
                String url = ItripClient.getsItripWapHost() + adapter.coupons.get(position).getUrl();
                AppUtils.goToWebUrl(adapter.context, url);
            } else {
                Intent intent = new Intent(adapter.context, ProductListActivityV3.class);
                intent.putExtra("url", coupon.getUrl());
                adapter.context.startActivity(intent);
            }
        }
    }
}
