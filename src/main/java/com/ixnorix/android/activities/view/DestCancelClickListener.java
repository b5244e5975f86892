/*
 * Click handler that closes the destination view's search panel by calling
 * setSearchVisible(false).
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DestCancelClickListener implements View.OnClickListener {
    final DestView DestView;

    DestCancelClickListener(DestView view) {
        this.DestView = view;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is passed to VdsAgent before the panel state changes.
        VdsAgent.onClick(this, view);
        this.DestView.setSearchVisible(false);
    }
}
