/*
 * Click handler that reports the tap to VdsAgent and reloads the activity's web view page.
 */
package com.ixnorix.android.phone;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WebReloadClickListener implements View.OnClickListener {
    final XNWebInfoActivity activity;

    WebReloadClickListener(XNWebInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.webView.reload();
    }
}
