/*
 * Dismisses the promotion popup when its dismiss text is tapped, reaching the popup through the
 * QiPopupClickListener that attached this listener.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class QiDismissListener implements View.OnClickListener {

    final QiPopupClickListener clickListener;

    QiDismissListener(QiPopupClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        clickListener.priceDetails.promotionPopup.dismiss();
    }
}
