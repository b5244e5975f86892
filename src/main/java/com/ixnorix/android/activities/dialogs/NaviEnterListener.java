/*
 * Handles a tap on the enter image of the new-user navigation: it closes the dialog, opens the
 * Main activity and finishes the activity that showed the dialog.
 */
package com.ixnorix.android.activities.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.dialogs.NewUserNaviDialog.NewUserNaviDialogBuilder;
import com.ixnorix.android.phone.Main;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NaviEnterListener implements View.OnClickListener {


    final NewUserNaviDialogBuilder builder;
    final NewUserNaviDialog dialog;

    NaviEnterListener(NewUserNaviDialogBuilder builder,NewUserNaviDialog dialog) {
        this.builder = builder;
        this.dialog=dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.dismiss();
        // builder.context must be an Activity, because the next line casts it before calling
        // finish.
        builder.context.startActivity(new Intent(builder.context, Main.class));
        ((Activity)(builder.context)).finish();
    }

}
