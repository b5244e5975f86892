/*
 * Stacks the source, a gap and a flipped copy of its bottom quarter into one new bitmap, then
 * fades that copy with a gradient mask.
 */
package com.ixnorix.android.activities.view.eicky;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Builds a picture with its mirror image fading out below it, as the gallery pages show them.
 */
class BitmapDrawableTarget {

    private static final int GAP = 4;

    static Bitmap getReverseBitmapById(Bitmap source, Context context) {
        int width = source.getWidth();
        int height = source.getHeight();
        // For a 400 px tall picture the reflection is 100 rows and the result is 400 + 4 + 100 =
        // 504 rows tall.
        int reflectionHeight = height / 4;
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        Bitmap reflection = Bitmap.createBitmap(source, 0, height - reflectionHeight, width, reflectionHeight, matrix, false);

        Bitmap result = Bitmap.createBitmap(width, height + GAP + reflectionHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawBitmap(reflection, 0, height + GAP, null);

        Paint paint = new Paint();
        // Alpha runs from 0x70 at the top of the reflection area to 0 at its bottom; DST_IN keeps
        // the drawn pixels scaled by that alpha, so the copy fades out downward.
        paint.setShader(new LinearGradient(0, height, 0, result.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, result.getHeight(), paint);
        return result;
    }
}
