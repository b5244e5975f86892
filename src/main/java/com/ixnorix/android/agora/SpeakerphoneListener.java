/*
 * Toggle listener that records the change with VdsAgent, turns the RTC speakerphone on while
 * checked, and turns it off when unchecked.
 */
package com.ixnorix.android.agora;

import android.widget.CompoundButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 免提状态修改回调（toggle）。
 */
class SpeakerphoneListener implements CompoundButton.OnCheckedChangeListener {
    final ChannelActivity activity;

    SpeakerphoneListener(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        activity.rtcEngine.setEnableSpeakerphone(isChecked);
    }
}
