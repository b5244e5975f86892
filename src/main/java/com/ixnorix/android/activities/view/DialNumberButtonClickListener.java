/*
 * Click handler that forwards a dial pad button click to the dial view's hungUpClickListener.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialNumberButtonClickListener implements View.OnClickListener {
    final DialNumberView.DialPadAdapter DialPadAdapter;

    DialNumberButtonClickListener(DialNumberView.DialPadAdapter adapter) {
        this.DialPadAdapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // With no listener set, the click does nothing beyond the VdsAgent call.
        if (this.DialPadAdapter.dialView.hungUpClickListener != null) {
            this.DialPadAdapter.dialView.hungUpClickListener.onClick(v);
        }
    }
}
