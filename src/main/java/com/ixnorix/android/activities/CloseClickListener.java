/*
 * Close-button listener with the same logic as the back listener: it goes back in the web view
 * when there is history and needGoBack is set, and otherwise starts CloseKeyThread.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CloseClickListener implements View.OnClickListener {
    final WebInfoActivity activity;

    CloseClickListener(WebInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (activity.webView.canGoBack() && activity.needGoBack) {
            activity.webView.goBack();
        } else {
            new CloseKeyThread(this).start();
        }
    }
}
