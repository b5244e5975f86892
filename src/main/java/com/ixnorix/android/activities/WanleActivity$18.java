/*
 * Click handler that closes the activity's shared popup window. It keeps the activity from its
 * constructor and does nothing else after passing the click to GrowingIO.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点击关闭弹框
 *
 */
class WanleActivity$18 implements View.OnClickListener {


    WanleActivity$18(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);
        activity.window.dismiss();
    }

    final WanleActivity activity;
}
