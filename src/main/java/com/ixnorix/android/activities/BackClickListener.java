/*
 * Handles a back-button click for WebInfoActivity: it steps back in the web view's history when it
 * can and may, and otherwise sends a system back key from a worker thread.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class BackClickListener implements View.OnClickListener {
    final WebInfoActivity activity;

    BackClickListener(WebInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both tests must pass: if needGoBack is false, the page history is skipped and the back
        // key is sent.
        if (activity.webView.canGoBack() && activity.needGoBack) {
            activity.webView.goBack();
        } else {
            new BackKeyThread(this).start();
        }
    }
}
