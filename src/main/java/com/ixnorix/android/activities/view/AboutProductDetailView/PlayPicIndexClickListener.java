/*
 * Opens the product picture popup at a chosen picture. Here index is the position to start at, not
 * an entry: the picture list always comes from the first introduce entry.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ixnorix.android.activities.view.popwindow.ProductPicPopWindow;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PlayPicIndexClickListener implements View.OnClickListener {
    final int index;
    final ProductIntroducesView introducesView;

    PlayPicIndexClickListener(ProductIntroducesView introducesView, int index) {
        this.introducesView = introducesView;
        this.index = index;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

            this.introducesView.popupWindow.setPicLists(this.introducesView.introduces.get(0).getPicList());
            // Example: index 2 with a first entry of 5 pictures passes start 2 and count 5 to
            // setData. The list and data are replaced even if the popup is already up; only the
            // show is skipped.
            this.introducesView.popupWindow.setData(this.index, this.introducesView.introduces.get(0).getPicList().size(), true);
            if (!this.introducesView.popupWindow.isShowing()) {
                ProductPicPopWindow popup = this.introducesView.popupWindow;
                View anchor = this.introducesView.inflatedView;
                // NO_GRAVITY with zero offsets places the popup at the top-left of the anchor's
                // window.
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
                VdsAgent.showAtLocation((PopupWindow) popup, anchor, Gravity.NO_GRAVITY, 0, 0);
            }

    }
}
