/*
 * Click handler that opens the first bottom popup in mode 1 when the nodata flag is false, and
 * otherwise shows the no-data toast.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WanleActivity$3 implements View.OnClickListener {


    WanleActivity$3(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);

        // Any exception is caught and dropped without logging, so a failure here leaves no trace.
        try {
            if (!activity.nodata) {

                activity.initPopBottomFirst(1);

            } else {
                activity.toastNodata();
            }
        } catch (Exception e) {

        }
    }

    final WanleActivity activity;
}
