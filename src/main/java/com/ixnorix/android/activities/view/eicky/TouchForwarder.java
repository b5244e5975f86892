/*
 * Routes every touch on the view it is set on into the gallery's dispatchTouchEvent and returns
 * whether the gallery consumed it.
 */
package com.ixnorix.android.activities.view.eicky;

import android.view.MotionEvent;
import android.view.View;

class TouchForwarder implements View.OnTouchListener {
    final ViewPagerGallery gallery;

    TouchForwarder(ViewPagerGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gallery.dispatchTouchEvent(motionEvent);
    }
}
