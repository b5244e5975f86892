/*
 * Handles the header share icon: it passes the payload, JS callback name and three platform flags
 * captured by HeaderShareRunnable to the activity's showShareDialog.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class HeaderShareClickListener implements View.OnClickListener {
    final HeaderShareRunnable runnable;

    HeaderShareClickListener(HeaderShareRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        runnable.activity.showShareDialog(runnable.jsonParams, runnable.jsMethod, runnable.showWeiXin,
                runnable.showWeiXinCircle, runnable.showWeiBo);
    }
}
