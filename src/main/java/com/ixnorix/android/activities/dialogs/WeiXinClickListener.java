/*
 * Handles a tap on ShareDialog's WeiXin button by closing the dialog and forwarding the tap to the
 * builder's weiXinListener.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.ixnorix.android.activities.dialogs.ShareDialog.ShareDialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WeiXinClickListener implements View.OnClickListener {
    final ShareDialogBuilder builder;
    final ShareDialog dialog;
    WeiXinClickListener(ShareDialogBuilder builder,ShareDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.dismiss();
        // create() attaches this listener only when weiXinListener was non-null. The callback
        // receives the already-dismissed dialog and BUTTON_NEGATIVE.
        builder.weiXinListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);

    }
}
