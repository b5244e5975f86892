/*
 * Finishes the hosting activity when a dialog button is pressed, using the context held by the
 * load task's body view.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialogFinishClickListener implements DialogInterface.OnClickListener {

    final ProductDetailBodyView.ProductDetailLoadTask owner;

    DialogFinishClickListener(ProductDetailBodyView.ProductDetailLoadTask owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // The body view's context is cast to Activity, so it must be an Activity; any other
        // Context type fails the cast when the button is pressed.
        VdsAgent.onClick(this, dialog, which);
        ((Activity) owner.bodyView.context).finish();
    }
}
