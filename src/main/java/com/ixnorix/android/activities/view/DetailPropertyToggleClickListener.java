/*
 * Click handler that asks the detail property view to open its comment list. Nothing is toggled
 * here.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DetailPropertyToggleClickListener implements View.OnClickListener {
    final DetailPropertyView DetailPropertyView;

    DetailPropertyToggleClickListener(DetailPropertyView view) {
        this.DetailPropertyView = view;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        this.DetailPropertyView.openCommentList();
    }
}
