/*
 * Reports a click on the product view to the analytics agent and then calls the view's loadDetail.
 * It does this once for every click, with nothing to skip repeated clicks.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProductBodyClickListener implements View.OnClickListener {
    final ProductSecondSkillBodyView outer;

    ProductBodyClickListener(ProductSecondSkillBodyView OuterClass) {
        this.outer = OuterClass;
    }

    @Override
    @Instrumented
    public void onClick(View arg0) {
        VdsAgent.onClick(this, arg0);
        outer.loadDetail();
    }
}
