/*
 * Toggles the detailed rule area of one coupon row. A tap does nothing unless the coupon has a
 * non-empty condition list, or a top limit that isEmpty does not report as empty. Otherwise each
 * tap hides or shows the summary layout and divider, turns the arrow with arrowDown or arrowUp,
 * and flips the showDetailRule flag.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;

import com.ixnorix.android.activities.view.AboutProductDetailView.PriceDetailsView;
import com.ixnorix.android.phone.provider.entity.CouponListEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import datetime.util.StringUtils;

class CouponRuleToggleListener implements View.OnClickListener {

    final PriceDetailsView.CouponAdapter couponAdapter;
    final CouponListEntity coupon;
    final PriceDetailsView.CouponAdapter.ViewHolder holder;
    final int position;

    CouponRuleToggleListener(PriceDetailsView.CouponAdapter adapter, CouponListEntity coupon, PriceDetailsView.CouponAdapter.ViewHolder holder, int position) {
        this.couponAdapter = adapter;
        this.coupon = coupon;
        this.holder = holder;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Example: for a coupon with no conditions and an empty top limit, every tap leaves the
        // arrow and the layout unchanged.
        if ((coupon.getCondition() != null && coupon.getCondition().size() > 0)
                || !StringUtils.isEmpty(coupon.getTopLimit())) {
            if (coupon.isShowDetailRule()) {
                holder.summaryLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                couponAdapter.arrowDown(holder.arrowIcon);
                // The expanded state is written to the adapter's coupon at position, so it is kept
                // in the list data rather than only in the row views.
                couponAdapter.coupons.get(position).setShowDetailRule(false);
            } else {
                holder.summaryLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                couponAdapter.arrowUp(holder.arrowIcon);
                couponAdapter.coupons.get(position).setShowDetailRule(true);
            }
        }
    }
}
