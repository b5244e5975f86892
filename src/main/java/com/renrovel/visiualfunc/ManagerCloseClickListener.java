/*
 * Close handler for the overlay: after passing the click to VdsAgent, it hides every custom view
 * through the given WindowManager and then shows the circle view again.
 */
package com.renrovel.visiualfunc;

import android.view.View;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ManagerCloseClickListener implements View.OnClickListener {
    final WindowManager manager;

    ManagerCloseClickListener(WindowManager manager) {
        this.manager = manager;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CustomViewManager.hideAllCustomViews(manager);
        CustomCircleView.showCustomCircleView(manager);
    }
}
