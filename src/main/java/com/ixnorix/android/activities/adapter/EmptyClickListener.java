/*
 * Click listener that only reports the tap to VdsAgent; CouponListAdapter sets it on coupon rows
 * without conditions to replace a recycled row's toggle listener.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class EmptyClickListener implements View.OnClickListener {
    final CouponListAdapter adapter;
    EmptyClickListener(CouponListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
