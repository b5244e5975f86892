/*
 * Dismisses the share dialog when back is pressed. ShareDialog2's builder installs it as the
 * cancel-key listener, and onKeyDown calls it with BUTTON_NEGATIVE.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;

import com.ixnorix.android.activities.dialogs.ShareDialog2.ShareDialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShareCancelClickListener implements DialogInterface.OnClickListener {
    final ShareDialogBuilder builder;

    ShareCancelClickListener(ShareDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // VdsAgent sees the dialog and the index before the dialog is dismissed.
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
    }
}
