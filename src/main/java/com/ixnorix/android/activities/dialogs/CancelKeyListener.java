/*
 * Dismisses a dialog when it is called as a DialogInterface click callback. ShareDialogBuilder
 * installs it so that ShareDialog calls it on the back key.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;

import com.ixnorix.android.activities.dialogs.ShareDialog.ShareDialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CancelKeyListener implements DialogInterface.OnClickListener {
    final ShareDialogBuilder builder;

    CancelKeyListener(ShareDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // Hands the click to the VdsAgent hook first. The which value plays no part, so any button
        // constant closes the dialog.
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
    }
}
