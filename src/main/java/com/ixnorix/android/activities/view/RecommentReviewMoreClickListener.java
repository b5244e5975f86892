/*
 * Opens the full comment list from the recommended-review section when its "more" control is
 * clicked.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class RecommentReviewMoreClickListener implements View.OnClickListener {

    final ProductDetailRecommentReviewView recommentReviewView;

    RecommentReviewMoreClickListener(
            ProductDetailRecommentReviewView recommentReviewView) {
        this.recommentReviewView = recommentReviewView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The view's openCommentList handles the navigation; this listener just reports the click
        // to VdsAgent and then calls it.
        recommentReviewView.openCommentList();
    }
}
