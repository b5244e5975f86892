/*
 * Opens the review picture popup at position 1 when the second review thumbnail is tapped. The
 * count comes from the images of the listener's review entry.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ixnorix.android.activities.view.popwindow.ReviewPicPopWindow;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ReviewView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

 class ReviewPicSecondClickListener implements View.OnClickListener {
     final ReviewView.ViewData data;
     final ProductReviewView reviewView;

    ReviewPicSecondClickListener(ProductReviewView reviewView, ReviewView.ViewData data) {
        this.reviewView = reviewView;
        this.data = data;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

            // Nothing but the VdsAgent hook runs while the popup is already showing, so its
            // current position is kept.
            if (!this.reviewView.picPopup.isShowing()) {
                // Example: a review with three images passes start 1 and count 3 to setData.
                this.reviewView.picPopup.setData(1, this.data.getImages().size());
                ReviewPicPopWindow popup = this.reviewView.picPopup;
                View anchor = this.reviewView.rootView;
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
                VdsAgent.showAtLocation((PopupWindow) popup, anchor, Gravity.NO_GRAVITY, 0, 0);
            }

    }
}
