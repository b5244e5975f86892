/*
 * Checked-change listener for the payment option at a fixed index. When its button becomes
 * checked, it selects that item, deselects the others and records the index as checkedPos;
 * unchecking does nothing.
 */
package com.ixnorix.android.activities.view;

import android.widget.CompoundButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PaymentWayCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PaymentWayView view;
    final int index;

    PaymentWayCheckListener(PaymentWayView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        if (isChecked) {
            view.selectItem(index);
            view.deselectOthers(index);
            // checkedPos is updated last, after selectItem and deselectOthers have run for this
            // index.
            view.checkedPos = index;
        }
    }
}
