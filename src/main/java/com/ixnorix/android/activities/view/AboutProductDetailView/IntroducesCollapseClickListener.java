/*
 * Collapses the product introduction. It hides the full detail view, shows the second detail view,
 * swaps the collapse container for the expand one, fixes halfLayout at 450 dp high and then calls
 * goTop on the detail body. IntroducesExpandClickListener reverses each of these changes except
 * the goTop call.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;
import android.widget.LinearLayout;

import com.ixnorix.android.activities.view.AboutProductDetailView.ProductIntroducesView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.common.ScreenUtils;

class IntroducesCollapseClickListener implements View.OnClickListener {

    final ProductIntroducesView introducesView;

    IntroducesCollapseClickListener(ProductIntroducesView introducesView) {
        this.introducesView = introducesView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        introducesView.constantsDetailView.setVisibility(View.GONE);
        introducesView.constantsDetailTwoView.setVisibility(View.VISIBLE);
        introducesView.seeHalfContainer.setVisibility(View.GONE);
        introducesView.seeMoreContainer.setVisibility(View.VISIBLE);
        // dip2px converts the 450 dp height to pixels, while the width still fills the parent.
        LinearLayout.LayoutParams params_full = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(450f));
        introducesView.halfLayout.setLayoutParams(params_full);
        introducesView.detailBodyView.goTop();
    }
}
