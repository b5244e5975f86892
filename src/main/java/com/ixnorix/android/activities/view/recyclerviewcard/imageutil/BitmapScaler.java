/*
 * Decodes a drawable resource at reduced size: a bounds-only pass reads the image dimensions, a
 * sample size is chosen from them, and a second pass decodes the scaled bitmap.
 */
package com.ixnorix.android.activities.view.recyclerviewcard.imageutil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapScaler {

    public static int minSize = 100;

    public static Bitmap scaleImage(Resources res, int resId, int minSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Both targets get the same minSize here, so the orientation swap in calculateInSampleSize
        // never applies on this path.
        options.inSampleSize = calculateInSampleSize(options, minSize, minSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int minHastWith, int minWebWidth) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Compares with the static minSize field, not the parameters; images narrower than it
        // decode at full size.
        if (width < minSize) {
            return inSampleSize;
        }
        int i;
        // Swaps the targets so the larger one lines up with the image's longer side.
        if ((width > height && minHastWith < minWebWidth) || (width < height && minHastWith > minWebWidth)) {
            i = minHastWith;
            minHastWith = minWebWidth;
            minWebWidth = i;
        }
        if (height > minWebWidth || width > minHastWith) {
            // Example: an 800x400 image with both targets 100 gives round(400/100) = 4 and
            // round(800/100) = 8, so the larger, 8, is returned.
            i = Math.round(((float) height) / ((float) minWebWidth));
            inSampleSize = Math.round(((float) width) / ((float) minHastWith));
            if (i < inSampleSize) {
                i = inSampleSize;
            }
        } else {
            i = 1;
        }
        return i;
    }
}
