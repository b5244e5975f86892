/*
 * Measuring and drawing take separate paths. setWH asks for a new layout so onMeasure can
 * overwrite the height. setRectAdius only redraws, so onDraw rebuilds the clip from the current
 * size.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose corners are clipped round. setWH(true) keeps its height at three quarters of
 * its width, so thumbnails in a row stay the same shape.
 */
public class RoundImageView extends ImageView {

    /**
     * Corner radius in pixels, used for both axes; zero or below draws the image unclipped.
     */
    private float rectAdius;
    private boolean keepRatio;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRectAdius(float rectAdius) {
        this.rectAdius = rectAdius;
        invalidate();
    }

    public void setWH(boolean keepRatio) {
        this.keepRatio = keepRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (keepRatio) {
            int width = getMeasuredWidth();
            // Integer arithmetic rounds down: a measured width of 401 gives 1203 / 4 = 300.
            setMeasuredDimension(width, width * 3 / 4);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rectAdius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, rectAdius, rectAdius, Path.Direction.CW);
            // Clipping before super.onDraw puts the image inside the rounded path; the background
            // is drawn before onDraw and is not clipped.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
