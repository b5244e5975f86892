/*
 * Click handler for one payment option that records the click and calls selectItem with its index.
 * Unlike the check listener, it neither deselects the others nor updates checkedPos.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PaymentWayClickListener implements View.OnClickListener {

    final PaymentWayView view;
    final int index;

    PaymentWayClickListener(PaymentWayView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        view.selectItem(index);
    }
}
