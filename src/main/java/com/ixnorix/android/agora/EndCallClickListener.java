/*
 * Click listener that records the click with VdsAgent and then ends the call through the activity,
 * whichever view was tapped.
 */
package com.ixnorix.android.agora;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点击后结束通话。
 */
class EndCallClickListener implements View.OnClickListener {
    final ChannelActivity activity;

    EndCallClickListener(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.endCall();
    }
}
