/*
 * Dialog button handler whose only action is reporting the click to the VdsAgent tracker; it
 * leaves app state unchanged.
 */
package com.ixnorix.android.phone;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialogOkListener implements DialogInterface.OnClickListener {
    final Main1 main;

    DialogOkListener(Main1 main) {
        this.main = main;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
    }
}
