/*
 * Handles taps on the review title row of ProductReviewView. It does the same as the all-reviews
 * row listener: it runs the click hook, records an app_my_comment event, and starts
 * AllReviewActivity with the card's productId under the extra key productId.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.AllReviewActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

 class OpenAllReviewsFromTitleClickListener implements View.OnClickListener {
    final ProductReviewView reviewView;

    OpenAllReviewsFromTitleClickListener(ProductReviewView reviewView) {
        this.reviewView = reviewView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

            GrowingTracker.track("app_my_comment");
            Intent intent = new Intent(this.reviewView.context, AllReviewActivity.class);
            intent.putExtra("productId", this.reviewView.productId);
            this.reviewView.context.startActivity(intent);

    }
}
