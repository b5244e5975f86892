/*
 * Retry handler for the error screen: it logs the tap, hides errorRefreshView (8 is GONE) and runs
 * the search again with the activity's current state.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$2 implements View.OnClickListener {
    final NewSearchActivity activity;

    NewSearchActivity$2(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.activity.errorRefreshView.setVisibility(8);
        this.activity.goSearch();
    }
}
