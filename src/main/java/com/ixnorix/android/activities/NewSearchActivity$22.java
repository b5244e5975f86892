/*
 * Click listener that reports the tap to the analytics agent and then calls onDismiss on the
 * activity's customPopWindow directly.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$22 implements View.OnClickListener {
    final NewSearchActivity activity;

    NewSearchActivity$22(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.activity.customPopWindow.onDismiss();
    }
}
