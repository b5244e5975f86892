/*
 * Click handler that dismisses the MessageDialog passed in at construction, once VdsAgent has
 * recorded the click. The dialog's builder is kept alongside it as a field.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialogDismissListener implements View.OnClickListener {

    final MessageDialog.Builder builder;
    final MessageDialog dialog;

    DialogDismissListener(MessageDialog.Builder builder, MessageDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.dismiss();
    }
}
