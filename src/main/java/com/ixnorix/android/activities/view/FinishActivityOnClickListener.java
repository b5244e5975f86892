/*
 * Handles a button on a dialog shown by the product detail load task. After reporting the click to
 * the analytics agent, it finishes the activity by casting the outer view's context. That context
 * must therefore be an Activity.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class FinishActivityOnClickListener implements DialogInterface.OnClickListener {
    final ProductSecondSkillBodyView.ProductDetailLoadTask outer;

    FinishActivityOnClickListener(ProductSecondSkillBodyView.ProductDetailLoadTask OuterClass) {
        this.outer = OuterClass;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        ((Activity) outer.outer.context).finish();
    }
}
