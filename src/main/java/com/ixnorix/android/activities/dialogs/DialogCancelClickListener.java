/*
 * Dismisses the dialog passed to it. It acts as a DialogInterface click handler created with a
 * ShareV2DialogBuilder, and nothing is reported beyond the dismissal.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;

import com.ixnorix.android.activities.dialogs.ShareV2Dialog.ShareV2DialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialogCancelClickListener implements DialogInterface.OnClickListener {
    final ShareV2DialogBuilder builder;
    DialogCancelClickListener(ShareV2DialogBuilder builder) {
        this.builder = builder;
    }
    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // VdsAgent receives the dialog and the button index before the dialog closes.
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
    }

}
