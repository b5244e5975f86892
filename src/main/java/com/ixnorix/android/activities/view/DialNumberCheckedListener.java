/*
 * Mute switch listener that stores the new state in the dial view's muteChecked and then passes
 * the change on to muteCheckedListener.
 */
package com.ixnorix.android.activities.view;

import android.widget.CompoundButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialNumberCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DialNumberView.DialPadAdapter DialPadAdapter;

    DialNumberCheckedListener(DialNumberView.DialPadAdapter adapter) {
        this.DialPadAdapter = adapter;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // The field is written before the callback runs, so code reached from the callback already
        // sees the new state.
        this.DialPadAdapter.dialView.muteChecked = isChecked;
        this.DialPadAdapter.dialView.muteCheckedListener.onCheckedChanged(buttonView, isChecked);
    }
}
