/*
 * onDraw takes the scan frame from the shared CameraManager. It paints four translucent black
 * bands around the frame and a 2-pixel green border on its edges. drawViewfinder only invalidates,
 * which schedules another onDraw. Nothing is drawn while CameraManager has not been initialised.
 */
package com.ixnorix.android.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixnorix.android.zxing.camera.CameraManager;

/**
 * Darkens the preview around the scan frame and draws the frame's border over the camera preview.
 */
public final class ViewfinderView extends View {

    /**
     * An alpha of 0x60 is 96 of 255, a black wash of about 38 percent.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.GREEN;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        Rect frame = manager == null ? null : manager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // These bands treat right and bottom as inside the frame, so the clear area spans left to
        // right and top to bottom inclusive; the border rectangles below use the same +1.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
        canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
        canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);
    }

    public void drawViewfinder() {
        invalidate();
    }
}
