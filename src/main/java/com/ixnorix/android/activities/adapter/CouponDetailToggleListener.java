/*
 * Expands or collapses the detail rule area of one coupon row when the row is tapped, turning the
 * arrow with the adapter's shared rotations. The flag is written back to the coupon so getView can
 * restore the same state when the row is bound again.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.CouponEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CouponDetailToggleListener implements View.OnClickListener {
    final CouponListAdapter adapter;
    final CouponEntity coupon;
    final CouponListAdapter.CouponViewHolder holder;
    CouponDetailToggleListener(CouponListAdapter adapter, final CouponEntity coupon, CouponListAdapter.CouponViewHolder holder) {
        this.adapter = adapter;
        this.coupon = coupon;
        this.holder = holder;
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The coupon's flag, not the view's visibility, decides the direction, so a recycled row
        // follows its current coupon.
        if (!coupon.isShowDetailRule()) {
            holder.detailFather.setVisibility(View.VISIBLE);
            adapter.arrowUp(holder.showDetailButton);
            coupon.setShowDetailRule(true);
        } else {
            holder.detailFather.setVisibility(View.GONE);
            adapter.arrowDown(holder.showDetailButton);
            coupon.setShowDetailRule(false);
        }
        
    }
}
