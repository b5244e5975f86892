/*
 * Click listener that reports the tap to the analytics agent and then acts exactly like the system
 * back key by calling the activity's onBackPressed.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$11 implements View.OnClickListener {
    final NewSearchActivity activity;

    NewSearchActivity$11(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.activity.onBackPressed();
    }
}
