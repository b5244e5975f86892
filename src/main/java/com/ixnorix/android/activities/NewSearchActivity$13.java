/*
 * Click listener that reports the tap to the analytics agent and then closes the activity's
 * customPopWindow through its dissmiss method.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$13 implements View.OnClickListener {
    final NewSearchActivity activity;

    NewSearchActivity$13(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.activity.customPopWindow.dissmiss();
    }
}
