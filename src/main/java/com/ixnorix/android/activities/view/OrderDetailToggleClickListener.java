/*
 * Click handler that asks its OrderDetailBodyView to load the order detail again; apart from
 * passing the click to VdsAgent, it does nothing else.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class OrderDetailToggleClickListener implements View.OnClickListener {

    final OrderDetailBodyView view;

    OrderDetailToggleClickListener(OrderDetailBodyView detailView) {
        view = detailView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        view.loadOrderDetail();
    }
}
