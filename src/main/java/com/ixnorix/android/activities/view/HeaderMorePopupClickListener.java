/*
 * Header button handler that asks the given PopupController to show its popup on every click.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.activities.view.callback.PopupController;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class HeaderMorePopupClickListener implements View.OnClickListener {

    final HeaderView headerView;

    /**
     * Supplied by the creator, so which popup appears depends on the controller passed in, not on
     * the header.
     */
    final PopupController popup;

    HeaderMorePopupClickListener(HeaderView headerView, PopupController popupController) {
        this.headerView = headerView;
        this.popup = popupController;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        popup.showPop();
    }
}
