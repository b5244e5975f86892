/*
 * Shows an image fitted and centred in the view, and lets callers zoom it between 1x and 3x about
 * a point and pan it. Two matrices are combined. baseMatrix fits the drawable to the view and is
 * rebuilt when the size changes. suppMatrix holds the zoom and pan on top of that. displayMatrix
 * is their product and is what gets drawn. The image must be loaded through setImageDrawable2,
 * because only that method switches the view into matrix mode.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that fits the view and can be zoomed (1x to 3x) about a point and dragged.
 */
public class DragImageView extends ImageView {

    static final float MIN_SCALE = 1.0f;
    static final float MAX_SCALE = 3.0f;

    Handler handler = new Handler();
    float lastTranslateY;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds the zoom and pan applied after the fit; the identity matrix means the plain fitted
     * image.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * getImageViewMatrix returns this same object each time, so any matrix a caller holds changes
     * with it.
     */
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the drawable fitted into the view and switches to matrix drawing, so it can be zoomed.
     */
    public void setImageDrawable2(Drawable d) {
        setScaleType(ScaleType.MATRIX);
        super.setImageDrawable(d);
        // A new image starts unzoomed and unpanned.
        suppMatrix.reset();
        fitBase();
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refits only in matrix mode. A size change rebuilds the fit but keeps the zoom and pan.
        if (changed && getScaleType() == ScaleType.MATRIX) {
            fitBase();
            setImageMatrix(getImageViewMatrix());
        }
    }

    private void fitBase() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // With no drawable, no laid-out size or no known intrinsic size, baseMatrix stays at
        // identity.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER keeps the aspect ratio: a 400x200 image in a 200x200 view is scaled by 0.5 and
        // moved down 50px.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    Matrix getImageViewMatrix() {
        // postConcat applies suppMatrix after the fit, so zoom centres and pans are in view
        // pixels.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // Only uniform scales and translations go into suppMatrix, so its x scale is the zoom
        // relative to the fitted size.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Zooms to scale (kept between 1x and 3x) about the point (centerX, centerY).
     */
    public void zoomTo(float scale, float centerX, float centerY) {
        // The scale is clamped first and then turned into a ratio of the current zoom. At 2x,
        // zoomTo(3, ...) posts a 1.5x scale, and zoomTo(5, ...) is clamped to the same 3x.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        // Back at 1x, any leftover pan is dropped, so the image returns to its fitted place.
        if (scale == MIN_SCALE) {
            suppMatrix.reset();
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void postTranslate(float dx, float dy) {
        // Moves the image by view pixels; nothing here limits the movement to the image's bounds.
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }
}
