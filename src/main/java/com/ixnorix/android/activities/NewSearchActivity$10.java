/*
 * Handles a tap on the scroll-to-top control: the list scrolls smoothly to its first row, and the
 * go_top view is hidden 500 ms later by a runnable posted to the main handler.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.utils.AppGlobals;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$10 implements View.OnClickListener {
    final NewSearchActivity activity;

    NewSearchActivity$10(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The tap is reported to the analytics agent before any handling.
        VdsAgent.onClick(this, v);
        this.activity.listView.smoothScrollToPosition(0);
        AppGlobals.getMainHandler().postDelayed(new NewSearchActivity$10$1(this), 500);
    }
}
