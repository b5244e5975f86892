/*
 * Back button for the web screen. It steps back in the web view history when history exists and
 * needGoBack is set; otherwise it closes the activity.
 */
package com.ixnorix.android.phone;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WebBackClickListener implements View.OnClickListener {
    final XNWebInfoActivity activity;

    WebBackClickListener(XNWebInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (activity.webView.canGoBack() && activity.needGoBack) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
