/*
 * Closes a MessageDialog when the bound view is clicked, without calling any button callback.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialogDismissClickListener2 implements View.OnClickListener {

    final MessageDialog.Builder dialogBuilder;
    final MessageDialog dialog;

    DialogDismissClickListener2(MessageDialog.Builder dialogBuilder, MessageDialog dialog) {
        this.dialogBuilder = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only dismisses the dialog. The builder is stored alongside it but is not read here.
        dialog.dismiss();
    }
}
