/*
 * Speaker switch listener that records the checked state in the dial view's speakerChecked and
 * then forwards the change to speakerCheckedListener.
 */
package com.ixnorix.android.activities.view;

import android.widget.CompoundButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialNumberSecondCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DialNumberView.DialPadAdapter DialPadAdapter;

    DialNumberSecondCheckedListener(DialNumberView.DialPadAdapter adapter) {
        this.DialPadAdapter = adapter;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // The order matches the mute listener: the field is set first, so the callback sees the
        // new value.
        this.DialPadAdapter.dialView.speakerChecked = isChecked;
        this.DialPadAdapter.dialView.speakerCheckedListener.onCheckedChanged(buttonView, isChecked);
    }
}
