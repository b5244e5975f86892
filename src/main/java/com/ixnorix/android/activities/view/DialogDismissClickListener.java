/*
 * Click handler for a MessageDialog that runs the builder's negative-button listener with
 * BUTTON_NEGATIVE and then dismisses the dialog.
 */
package com.ixnorix.android.activities.view;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialogDismissClickListener implements View.OnClickListener {


    final MessageDialog.Builder builder;
    final MessageDialog dialog;

    DialogDismissClickListener(MessageDialog.Builder b, MessageDialog d) {
        builder = b;
        dialog = d;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The negative listener is called before dismiss, so it runs while the dialog is still
        // shown.
        builder.negativeButton.getOnClickListener().onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog.dismiss();
    }


}
