/*
 * Handles the dialog's other button: it only reports the click to VdsAgent and changes no state,
 * leaving the current city as it is.
 */
package com.ixnorix.android.phone;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * "不切换": keeps the current city; the dialog closes itself.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Main main;

    ConfirmClickListener(Main main) {
        this.main = main;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
    }
}
