/*
 * Dialog button listener that closes the screen hosting the WinAccountView of an ApplyAccountTask,
 * whichever button was pressed.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WinAccountDialogFinishListener implements DialogInterface.OnClickListener {
    final WinAccountView.ApplyAccountTask task;

    WinAccountDialogFinishListener(WinAccountView.ApplyAccountTask applyAccountTask) {
        this.task = applyAccountTask;
    }

    @Override
    @Instrumented
    public void onClick(final DialogInterface dialog, final int which) {
        // The view's context is cast to Activity, so it must be an Activity for finish to run.
        VdsAgent.onClick(this, dialog, which);
        ((Activity) this.task.winAccountView.context).finish();
    }
}
