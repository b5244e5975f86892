/*
 * Back button handler that finishes the activity hosting the header.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class HeaderBackClickListener implements View.OnClickListener {

    final HeaderView headerView;

    HeaderBackClickListener(HeaderView headerView) {
        this.headerView = headerView;
    }

    /**
     * headerView.context must be an Activity; any other Context makes the cast throw a
     * ClassCastException.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        ((Activity) headerView.context).finish();
    }
}
