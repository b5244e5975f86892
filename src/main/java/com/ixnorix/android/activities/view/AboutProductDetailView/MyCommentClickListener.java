/*
 * Click handler for the third review image in ProductReviewView. It reports the click to the
 * VdsAgent hook, records an app_my_comment tracking event, and then opens the review entry's open
 * address as a web URL in the review card's context.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ReviewView;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

 class MyCommentClickListener implements View.OnClickListener {
     final ReviewView.ViewData data;
     final ProductReviewView reviewView;

    MyCommentClickListener(ProductReviewView reviewView, ReviewView.ViewData data) {
        this.reviewView = reviewView;
        this.data = data;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

            GrowingTracker.track("app_my_comment");
            AppUtils.goToWebUrl(this.reviewView.context, this.data.getOpenAddr());

    }
}
