/*
 * Closes the product introduction popup when the user taps rather than drags. ACTION_DOWN stores
 * the start point on the introduces view, and ACTION_UP measures against it. Other actions and
 * longer moves return false, so the view's other handlers still receive them.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.MotionEvent;
import android.view.View;

import com.ixnorix.android.activities.view.AboutProductDetailView.ProductIntroducesView;

class IntroducesTouchListener implements View.OnTouchListener {

    final ProductIntroducesView introducesView;

    IntroducesTouchListener(ProductIntroducesView introducesView) {
        this.introducesView = introducesView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                introducesView.touchX = event.getX();
                introducesView.touchY = event.getY();
                break;
            // Example: a down at (100, 200) and an up at (130, 240) moves 30 and 40 px, which
            // counts as a tap. An up at (100, 260) moves 60 px vertically and is not consumed.
            case MotionEvent.ACTION_UP:
                // Only a tap (moved at most 50px) closes the popup and consumes the event
                if (!(Math.abs(event.getX() - introducesView.touchX) > 50f
                        || Math.abs(event.getY() - introducesView.touchY) > 50f)) {

                    if (introducesView.popupWindow.isShowing()) {
                        introducesView.popupWindow.dismiss();
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
