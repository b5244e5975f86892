/*
 * Custom View that fills a triangle in the product_yellow color from three vertices held in
 * fields: (moveToX, moveToY), (lineTo1, lineTo2) and (lineTo3, lineTo4). The coordinates can be
 * set one at a time through the getters and setters, or all together through setData. None of the
 * setters call invalidate, so a caller must invalidate the view to see a change before the next
 * redraw.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixnorix.android.phone.R;

public class TriangleDownView extends View {
    public float getMoveToX() {
        return moveToX;
    }

    public void setMoveToX(float moveToX) {
        this.moveToX = moveToX;
    }

    public float getMoveToY() {
        return moveToY;
    }

    public void setMoveToY(float moveToY) {
        this.moveToY = moveToY;
    }

    /**
     * lineTo1 and lineTo2 are the x and y of the second vertex; lineTo3 and lineTo4 are the x and
     * y of the third.
     */
    public float getLineTo1() {
        return lineTo1;
    }

    public void setLineTo1(float lineTo1) {
        this.lineTo1 = lineTo1;
    }

    public float getLineTo2() {
        return lineTo2;
    }

    public void setLineTo2(float lineTo2) {
        this.lineTo2 = lineTo2;
    }

    public float getLineTo3() {
        return lineTo3;
    }

    public void setLineTo3(float lineTo3) {
        this.lineTo3 = lineTo3;
    }

    public float getLineTo4() {
        return lineTo4;
    }

    public void setLineTo4(float lineTo4) {
        this.lineTo4 = lineTo4;
    }

    public TriangleDownView(Context context) {
        super(context);
    }

    public TriangleDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The defaults make a downward triangle in pixels: (0,0) to (20,20) to (40,0). Because the
     * canvas y axis grows downward, the middle vertex is the bottom point.
     */
    private float moveToX = 0;
    private float moveToY = 0;
    private float lineTo3 = 40;
    private float lineTo4 = 0;
    /**
     * 40 / 2 is integer division giving 20, which is then widened to a float.
     */
    private float lineTo1 = 40/ 2;
    private float lineTo2 = 20;

    /**
     * The ints are widened into the float fields. For example, setData(0, 0, 30, 30, 60, 0) gives
     * a triangle 60 px wide and 30 px tall, pointing down.
     */
    public void setData(int moveToX, int moveToY, int lineTo1, int lineTo2,
                        int lineTo3, int lineTo4) {
        this.moveToX = moveToX;
        this.moveToY = moveToY;
        this.lineTo1 = lineTo1;
        this.lineTo2 = lineTo2;
        this.lineTo3 = lineTo3;
        this.lineTo4 = lineTo4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画三角形
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.product_yellow));

        Path path = new Path();
        path.moveTo(moveToX, moveToY);
        path.lineTo(lineTo1, lineTo2);
        path.lineTo(lineTo3, lineTo4);
        // close() adds the edge from the third vertex back to the first, so the outline is a full
        // triangle.
        path.close();
        canvas.drawPath(path, paint);
    }

}
