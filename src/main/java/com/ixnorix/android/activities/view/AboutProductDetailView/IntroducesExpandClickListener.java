/*
 * Expands the product introduction. It shows the full detail view, hides the second detail view,
 * shows the collapse container and hides the expand one, reversing
 * IntroducesCollapseClickListener.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;
import android.widget.LinearLayout;

import com.ixnorix.android.activities.view.AboutProductDetailView.ProductIntroducesView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class IntroducesExpandClickListener implements View.OnClickListener {

    final ProductIntroducesView introducesView;

    IntroducesExpandClickListener(ProductIntroducesView introducesView) {
        this.introducesView = introducesView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The two detail views and the two button containers change together, so after the tap
        // exactly one view of each pair is visible.
        introducesView.constantsDetailView.setVisibility(View.VISIBLE);
        introducesView.constantsDetailTwoView.setVisibility(View.GONE);
        introducesView.seeHalfContainer.setVisibility(View.VISIBLE);
        introducesView.seeMoreContainer.setVisibility(View.GONE);
        // This removes the 450dp height set when collapsing.
        LinearLayout.LayoutParams params_full = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        introducesView.halfLayout.setLayoutParams(params_full);
    }
}
