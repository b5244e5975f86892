/*
 * Flips the expanded flag at index in ProductIntroducesView's expandedStates, then asks the view
 * to rebuild its expandable list. Each tap switches that section between open and closed.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

 class ToggleFlagClickListener implements View.OnClickListener {
    final int index;
    final ProductIntroducesView introducesView;

    ToggleFlagClickListener(ProductIntroducesView introducesView, int index) {
        this.introducesView = introducesView;
        this.index = index;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

            boolean expanded = this.introducesView.expandedStates.get(this.index);
            this.introducesView.expandedStates.set(this.index, !expanded);
            // The refresh comes after the flag is flipped, so the rebuilt list reads the new
            // state.
            this.introducesView.refreshExpandList();

    }
}
