/*
 * Toggle listener that records the change with VdsAgent, stops sending local audio through the RTC
 * engine while checked, and resumes it when unchecked.
 */
package com.ixnorix.android.agora;

import android.widget.CompoundButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 静音状态修改回调（toggle）。
 */
class MuteAudioListener implements CompoundButton.OnCheckedChangeListener {
    final ChannelActivity activity;

    MuteAudioListener(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        activity.rtcEngine.muteLocalAudioStream(isChecked);
    }
}
