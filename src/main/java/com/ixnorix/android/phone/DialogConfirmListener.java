/*
 * Dialog button handler that reports the click to VdsAgent and records the confirmation by setting
 * dialogConfirmed on Main1 for later checks.
 */
package com.ixnorix.android.phone;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final Main1 main;

    DialogConfirmListener(Main1 main) {
        this.main = main;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        main.dialogConfirmed = true;
    }
}
