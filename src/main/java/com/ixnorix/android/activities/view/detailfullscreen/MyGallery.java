/*
 * A ZoomTouchListener installed by every constructor handles the touch stream. The overridden
 * gesture callbacks choose between panning a zoomed image, turning the page and reporting a tap.
 * currentImageView is the shared state: scrolling pans it only while it is the selected page and
 * zoomed beyond 1.
 */
package com.ixnorix.android.activities.view.detailfullscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.ixnorix.android.activities.FullScreenActivity;
import com.ixnorix.android.activities.view.DragImageView;

/**
 * Full-screen gallery of zoomable images: two fingers zoom the selected image, a drag moves a
 * zoomed image instead of turning the page, and a single tap goes to the listener.
 */
public class MyGallery extends Gallery {

    DragImageView currentImageView;
    private FullScreenActivity.SingleTapUpListener singleTapUpListener;

    public MyGallery(Context context) {
        super(context);
        setOnTouchListener(new ZoomTouchListener(this));
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new ZoomTouchListener(this));
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(new ZoomTouchListener(this));
    }

    public void setSingleTapUpListener(FullScreenActivity.SingleTapUpListener listener) {
        this.singleTapUpListener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A listener returning true consumes the tap; false or no listener leaves it to Gallery.
        if (singleTapUpListener != null && singleTapUpListener.mySingleTapUp()) {
            return true;
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (currentImageView != null && currentImageView == getSelectedView() && currentImageView.getScale() > 1.0f) {
            // Gallery's distance is previous position minus current, so a finger moving 20 px
            // right gives distanceX = -20 and the image moves +20 px with it.
            currentImageView.postTranslate(-distanceX, -distanceY);
            return true;
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

}
