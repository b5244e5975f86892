/*
 * Lets a view click reuse the neutral button's dialog callback and then close the dialog.
 */
package com.ixnorix.android.activities.view;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialogNegativeClickListener implements View.OnClickListener {

    final MessageDialog.Builder dialogBuilder;
    final MessageDialog dialog;

    DialogNegativeClickListener(MessageDialog.Builder dialogBuilder, MessageDialog dialog) {
        this.dialogBuilder = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The handler registered on the builder's neutralButton runs with BUTTON_NEUTRAL while the
        // dialog is still showing, and the dismiss comes after it. Swapping the two lines would
        // make the handler run on an already-dismissed dialog.
        dialogBuilder.neutralButton.getOnClickListener().onClick(dialog,
                DialogInterface.BUTTON_NEUTRAL);
        dialog.dismiss();
    }
}
