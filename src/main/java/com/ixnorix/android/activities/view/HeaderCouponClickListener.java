/*
 * Header button handler that opens the coupon-add screen.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.CouponAddActivity;
import com.ixnorix.android.activities.CouponListActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class HeaderCouponClickListener implements View.OnClickListener {

    final HeaderView headerView;

    HeaderCouponClickListener(HeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Raises the static CouponListActivity.needRefresh flag before the add screen starts, so
        // the flag is already set by the time a coupon can be added.
        CouponListActivity.needRefresh = true;
        headerView.context.startActivity(new Intent(headerView.context, CouponAddActivity.class));

    }
}
