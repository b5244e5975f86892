/*
 * Dialog button listener that records the click with VdsAgent and calls cancelCall rather than
 * endCall, which EndCallDialogListener uses; the button index is ignored.
 */
package com.ixnorix.android.agora;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 对话框点击后取消通话。
 */
class SecondaryActionListener implements DialogInterface.OnClickListener {
    final ChannelActivity activity;

    SecondaryActionListener(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.cancelCall();
    }
}
