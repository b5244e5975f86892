/*
 * Blurs a bitmap with RenderScript's ScriptIntrinsicBlur and can set the result straight into an
 * ImageView. The input is first shrunk to a fixed 100x100, so the output is always 100x100
 * whatever the source size or aspect ratio, and the blur runs on few pixels. Each call creates and
 * then destroys its own RenderScript context, script and allocations.
 */
package com.ixnorix.android.activities.view.recyclerviewcard.imageutil;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

public class BlurUtil {

    private static final int BLUR_SIZE = 100;
    private static final int SCALE_SIZE = 100;
    /**
     * ScriptIntrinsicBlur accepts radii above 0 and up to 25, so any radius passed in must stay in
     * that range.
     */
    private static final int DEFAULT_RADIUS = 20;

    public static void blur(ImageView imageView, Bitmap bitmap) {
        blur(imageView, bitmap, DEFAULT_RADIUS);
    }

    public static void blur(ImageView imageView, Bitmap bitmap, int radius) {
        Context context = imageView.getContext();
        Bitmap blurBitmap = getBlurBitmap(context, bitmap, radius);
        imageView.setImageBitmap(blurBitmap);
    }

    public static Bitmap getBlurBitmap(Context context, Bitmap bitmap) {
        return getBlurBitmap(context, bitmap, DEFAULT_RADIUS);
    }

    /**
     * ScriptIntrinsicBlur needs API level 17 or later.
     */
    @TargetApi(17)
    public static Bitmap getBlurBitmap(Context context, Bitmap bitmap, int radius) {
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, SCALE_SIZE, SCALE_SIZE, false);
        // A copy of the scaled bitmap serves as the output buffer; its pixels are overwritten by
        // copyTo.
        Bitmap blurBitmap = Bitmap.createBitmap(scaleBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inAlloc = Allocation.createFromBitmap(rs, scaleBitmap);
        Allocation outAlloc = Allocation.createFromBitmap(rs, blurBitmap);
        intrinsicBlur.setRadius(radius);
        intrinsicBlur.setInput(inAlloc);
        // forEach writes the blurred pixels into outAlloc, which copyTo then moves into blurBitmap
        // before the native objects are released.
        intrinsicBlur.forEach(outAlloc);
        outAlloc.copyTo(blurBitmap);
        inAlloc.destroy();
        outAlloc.destroy();
        intrinsicBlur.destroy();
        rs.destroy();
        return blurBitmap;
    }
}
