/*
 * Click handler that opens the first bottom popup in mode 1 when the activity's nodata flag is
 * false, and otherwise shows the no-data toast.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WanleActivity$11 implements View.OnClickListener {


    WanleActivity$11(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);
        // Any exception from building or showing the popup is printed and not rethrown, so the
        // click just ends.
        try {
            if (!activity.nodata) {
                activity.initPopBottomFirst(1);
            } else {

                activity.toastNodata();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final WanleActivity activity;
}
