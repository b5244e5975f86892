/*
 * Routes a click on the dialog's positive button view to the listener stored in the builder, then
 * closes the dialog.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialogPositiveClickListener implements View.OnClickListener {

    final MessageDialog.Builder builder;
    final MessageDialog parent;

    DialogPositiveClickListener(MessageDialog.Builder builder, MessageDialog parent) {
        this.builder = builder;
        this.parent = parent;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The builder's positive listener must be set; it runs before dismiss, so it still sees
        // the dialog open.
        builder.positiveButton.getOnClickListener().onClick(parent, android.content.DialogInterface.BUTTON_POSITIVE);
        parent.dismiss();
    }
}
