/*
 * Draws its image clipped to a circle centred in the view, with a diameter equal to the view's
 * shorter side. setImageWidth squares the layout and centre-crops the picture so it fills that
 * circle.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round picture, such as an author's head; setImageWidth makes it that many pixels across.
 */
public class CircleImageView extends ImageView {

    /**
     * Reused on every draw so that onDraw allocates nothing; it is reset before each use.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWidth(int width) {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        // Before layout params exist, only the scale type changes and the size stays as it was.
        if (params != null) {
            params.width = width;
            params.height = width;
            setLayoutParams(params);
        }
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // The radius is half the shorter side, so a 200x120 view gets a circle of radius 60
        // centred at (100, 60).
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip must be set before super.onDraw, so the image is painted only inside the
        // circle.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
