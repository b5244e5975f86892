/*
 * Click handler that opens the second bottom popup only when both nodata and noGroupData are
 * false, and otherwise shows the no-data toast.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WanleActivity$5 implements View.OnClickListener {


    WanleActivity$5(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both flags must be false. Only the popup build is inside try, so the toast call itself
        // is not guarded.
        if (!activity.nodata && !activity.noGroupData) {
            try {

                activity.initPopBottomTow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.toastNodata();
        }
    }

    final WanleActivity activity;
}
