/*
 * Handles ViewMiddle's cancel click: after passing the click to VdsAgent it sets skipRestore to
 * false, the reverse of what the confirm listener leaves, and calls clickCancle only when a select
 * listener is registered.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class MiddleCancelClickListener implements View.OnClickListener {
    final ViewMiddle middle;

    MiddleCancelClickListener(ViewMiddle middle) {
        this.middle = middle;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        middle.skipRestore = false;
        if (middle.selectListener != null) {
            middle.selectListener.clickCancle();
        }
    }
}
