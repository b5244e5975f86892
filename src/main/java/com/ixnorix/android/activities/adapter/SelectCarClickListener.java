/*
 * Rebuy handler that getView attaches for order type 3; it reports the click to VdsAgent and calls
 * AppUtils.goToSelectCarMian with the adapter's context.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SelectCarClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;

    SelectCarClickListener(OrderListAdapter orderListAdapter) {
        this.adapter = orderListAdapter;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        AppUtils.goToSelectCarMian(this.adapter.context);
    }
}
