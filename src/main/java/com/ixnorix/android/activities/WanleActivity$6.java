/*
 * Click handler for the back button that closes the activity by calling finish on it.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 返回按钮
 *
 */
class WanleActivity$6 implements View.OnClickListener {


    WanleActivity$6(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);
        activity.finish();
    }

    final WanleActivity activity;
}
