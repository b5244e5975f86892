/*
 * Opens the product picture popup of ProductIntroducesView for one introduce entry, starting at
 * its first picture. The index picks the entry, and that entry supplies both the picture list and
 * the count.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ixnorix.android.activities.view.popwindow.ProductPicPopWindow;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

 class PlayPicFirstClickListener implements View.OnClickListener {
    final int index;
    final ProductIntroducesView introducesView;

    PlayPicFirstClickListener(ProductIntroducesView introducesView, int index) {
        this.introducesView = introducesView;
        this.index = index;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

            // The list and the data are replaced even when the popup is already showing. Only the
            // show call is skipped in that case, so an open popup takes the new pictures.
            this.introducesView.popupWindow.setPicLists(this.introducesView.introduces.get(this.index).getPicList());
            // The start position is fixed at 0 here. The second-picture listener passes 1 instead,
            // and the index listener takes its start position from the index.
            this.introducesView.popupWindow.setData(0, this.introducesView.introduces.get(this.index).getPicList().size(), true);
            if (!this.introducesView.popupWindow.isShowing()) {
                ProductPicPopWindow popup = this.introducesView.popupWindow;
                View anchor = this.introducesView.inflatedView;
                // NO_GRAVITY with zero offsets puts the popup at the top-left of the anchor's
                // window; the VdsAgent call after it is the tracking hook for the same show.
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
                VdsAgent.showAtLocation((PopupWindow) popup, anchor, Gravity.NO_GRAVITY, 0, 0);
            }

    }
}
