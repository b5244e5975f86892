/*
 * Handles taps on the all-reviews row of ProductReviewView. After the click hook and an
 * app_my_comment event, it starts AllReviewActivity from the card's context. The card's productId
 * is passed under the extra key productId, and a null id is passed through unchanged.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.AllReviewActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

 class OpenAllReviewsClickListener implements View.OnClickListener {
     final ProductReviewView reviewView;

    OpenAllReviewsClickListener(ProductReviewView reviewView) {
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
