/*
 * Closes a ShareDialog from a view click. ShareDialogBuilder.create attaches it to the close view,
 * so a tap there dismisses the dialog that create built.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.ixnorix.android.activities.dialogs.ShareDialog.ShareDialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CloseOrderListener implements View.OnClickListener {

    final ShareDialogBuilder builder;
    final ShareDialog dialog;


       CloseOrderListener(ShareDialogBuilder builder,ShareDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the VdsAgent hook before dismissing the dialog that was given at
        // construction.
        VdsAgent.onClick(this, v);
        dialog.dismiss();
    }

}
