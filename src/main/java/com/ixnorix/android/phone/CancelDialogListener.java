/*
 * Dialog click handler that only forwards each click to the VdsAgent analytics hook; it takes no
 * other action on the dialog or the activity.
 */
package com.ixnorix.android.phone;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final Main mainActivity;

    CancelDialogListener(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
    }
}
