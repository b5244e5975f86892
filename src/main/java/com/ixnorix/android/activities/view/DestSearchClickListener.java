package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DestSearchClickListener implements View.OnClickListener {
    final DestView DestView;

    DestSearchClickListener(DestView view) {
        this.DestView = view;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Builds a new DestSearchTask per click because an AsyncTask executes only once. The task
        // takes no parameters.
        this.DestView.new DestSearchTask().execute(new String[0]);
    }
}
