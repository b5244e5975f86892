/*
 * Dialog button listener that records the click with VdsAgent and ends the call; it ignores which
 * button was pressed, so it ends the call for any button it is set on.
 */
package com.ixnorix.android.agora;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 对话框点击后结束通话。
 */
class EndCallDialogListener implements DialogInterface.OnClickListener {
    final ChannelActivity activity;

    EndCallDialogListener(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.endCall();
    }
}
