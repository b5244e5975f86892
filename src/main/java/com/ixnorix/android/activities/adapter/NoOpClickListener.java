/*
 * Click listener that only reports the tap to VdsAgent; CouponListAdapter sets it on second-list
 * rows that have no image address.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NoOpClickListener implements View.OnClickListener {
    final CouponListAdapter adapter;
    NoOpClickListener(CouponListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
