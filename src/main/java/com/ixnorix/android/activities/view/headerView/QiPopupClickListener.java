/*
 * Opens the order preset's popup when its list button is tapped. The listener stores the header
 * view and a PopupController. onClick reports the click to VdsAgent, then calls showPop on the
 * controller.
 */
package com.ixnorix.android.activities.view.headerView;

import android.view.View;

import com.ixnorix.android.activities.view.callback.PopupController;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Order list button of the order preset: shows the popup.
 */
class QiPopupClickListener implements View.OnClickListener {
    final ProductDetailHeaderView headerView;
    final PopupController popup;

    QiPopupClickListener(ProductDetailHeaderView headerView, PopupController popup) {
        this.headerView = headerView;
        this.popup = popup;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        popup.showPop();
    }
}
