/*
 * Handles a tap on ShareDialog's sina share button by closing the dialog and forwarding the tap to
 * the builder's sinaListener.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.ixnorix.android.activities.dialogs.ShareDialog.ShareDialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SinaClickListener implements View.OnClickListener {
    final ShareDialogBuilder builder;
    final ShareDialog dialog;

    SinaClickListener(ShareDialogBuilder builder,ShareDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.dismiss();
        // create() attaches this listener only when sinaListener was non-null. The callback
        // receives the already-dismissed dialog and BUTTON_NEGATIVE.
        builder.sinaListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
    }
}
