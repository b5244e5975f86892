/*
 * Closes the review picture popup when the user taps rather than drags. ACTION_DOWN stores the
 * start point in the review view's offsetX and offsetY, and ACTION_UP measures against them. Other
 * actions and longer moves return false, so they are passed on.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.MotionEvent;
import android.view.View;

import com.ixnorix.android.activities.view.AboutProductDetailView.ProductReviewView;

class ProductReviewTouchListener implements View.OnTouchListener {

    final ProductReviewView reviewView;

    ProductReviewTouchListener(ProductReviewView reviewView) {
        this.reviewView = reviewView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reviewView.offsetX = event.getX();
                reviewView.offsetY = event.getY();
                break;
            // Example: a down at (40, 40) and an up at (90, 80) moves 50 and 40 px, still a tap.
            // An up at (91, 40) moves 51 px and is not consumed.
            case MotionEvent.ACTION_UP:
                // Only a tap (moved at most 50px) closes the popup and consumes the event
                if (!(Math.abs(event.getX() - reviewView.offsetX) > 50f
                        || Math.abs(event.getY() - reviewView.offsetY) > 50f)) {
                    if (reviewView.picPopup.isShowing()) {
                        reviewView.picPopup.dismiss();
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
