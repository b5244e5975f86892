/*
 * Pinch zoom for the selected DragImageView of a MyGallery: the listener records the image's scale
 * on ACTION_DOWN, takes the first two-finger distance seen on ACTION_MOVE as a baseline, and from
 * then on scales by the ratio of the current distance to that baseline.
 */
package com.ixnorix.android.activities.view.detailfullscreen;

import android.view.MotionEvent;
import android.view.View;

import com.ixnorix.android.activities.view.DragImageView;

class ZoomTouchListener implements View.OnTouchListener {
    final MyGallery gallery;
    float startDistance;
    float startScale;

    ZoomTouchListener(MyGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View curView = gallery.getSelectedView();
        if (curView instanceof DragImageView) {

            // Stored on the gallery as the image currently being touched.
            this.gallery.currentImageView = (DragImageView) curView;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                // Zero marks that no baseline distance has been taken yet.
                startDistance = 0;
                startScale = gallery.currentImageView.getScale();
            }

            // 双指移动时按两指间距变化缩放
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (event.getPointerCount() == 2) {
                    float x = event.getX(0) - event.getX(1);
                    float y = event.getY(0) - event.getY(1);
                    float value = (float) Math.sqrt(x * x + y * y);
                    if (startDistance == 0) {
                        startDistance = value;
                    } else {
                        // Example: baseline 100 px, current 150 px and start scale 1.0 give a new
                        // scale of 1.5.
                        float newScale = startScale * (value / startDistance);
                        // Since x is getX(0) minus getX(1), this focus works out to the first
                        // pointer's position.
                        float zoomX = event.getX(1) + x;
                        float zoomY = event.getY(1) + y;
                        gallery.currentImageView.zoomTo(newScale, zoomX, zoomY);
                    }
                }
            }

        }
        // Returning false leaves the event unconsumed, so the view's own onTouchEvent still runs.
        return false;
    }
}
