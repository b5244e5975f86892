/*
 * Dismisses the promotion popup when the popup's root view is tapped, using the
 * QiPopupClickListener that created it to reach promotionPopup.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class QiPopupCloseListener implements View.OnClickListener {

    final QiPopupClickListener clickListener;

    QiPopupCloseListener(QiPopupClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        clickListener.priceDetails.promotionPopup.dismiss();
    }
}
