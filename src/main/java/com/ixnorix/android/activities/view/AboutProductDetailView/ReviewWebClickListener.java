/*
 * Opens the review entry's open address as a web URL in the review card's context when the card
 * body is tapped. Unlike the third-image listener, it records no app_my_comment event.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ReviewView;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

 class ReviewWebClickListener implements View.OnClickListener {
    final ReviewView.ViewData data;
    final ProductReviewView reviewView;

    ReviewWebClickListener(ProductReviewView reviewView, ReviewView.ViewData data) {
        this.reviewView = reviewView;
        this.data = data;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

            AppUtils.goToWebUrl(this.reviewView.context, this.data.getOpenAddr());

    }
}
