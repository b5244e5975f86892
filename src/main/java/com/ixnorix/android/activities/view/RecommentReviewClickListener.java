/*
 * Reloads the recommended-review section by delegating a click to its view's loadData.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class RecommentReviewClickListener implements View.OnClickListener {

    final ProductDetailRecommentReviewView recommentReviewView;

    RecommentReviewClickListener(
            ProductDetailRecommentReviewView recommentReviewView) {
        this.recommentReviewView = recommentReviewView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // This listener only forwards the click. Loading and rendering belong to
        // ProductDetailRecommentReviewView.
        recommentReviewView.loadData();
    }

}
