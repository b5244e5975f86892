/*
 * Click handler that opens the first bottom popup in mode 0 when the noGroupData flag is false,
 * and otherwise shows the no-data toast.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WanleActivity$4 implements View.OnClickListener {


    WanleActivity$4(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);

        try {
            // Gated on noGroupData rather than nodata. Exceptions are swallowed without logging.
            if (!activity.noGroupData) {

                activity.initPopBottomFirst(0);
            } else {
                activity.toastNodata();
            }
        } catch (Exception e) {

        }
    }

    final WanleActivity activity;
}
