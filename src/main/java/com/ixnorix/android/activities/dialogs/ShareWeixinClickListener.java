/*
 * On a tap, closes the ShareDialog2 and then calls the builder's weixinListener, passing the
 * dialog and BUTTON_NEGATIVE.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.ixnorix.android.activities.dialogs.ShareDialog2.ShareDialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShareWeixinClickListener implements View.OnClickListener {

    final ShareDialogBuilder builder;

    final ShareDialog2 dialog;

    ShareWeixinClickListener(ShareDialogBuilder builder, ShareDialog2 promptDailog) {
        this.builder = builder;
        this.dialog = promptDailog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.dismiss();
        // The field is read at click time, so a later setWeiXinListener call on the builder takes
        // effect here; create() attached this handler only for a non-null listener.
        builder.weixinListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

}
