/*
 * Forwards a click to ProductDetailIntroduceView.loadIntroduce after reporting it to VdsAgent.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class IntroduceViewClickListener implements View.OnClickListener {

    final ProductDetailIntroduceView introduceView;

    IntroduceViewClickListener(ProductDetailIntroduceView introduceView) {
        this.introduceView = introduceView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Fetching and rendering the introduction are left to the view.
        introduceView.loadIntroduce();
    }
}
