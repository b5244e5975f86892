/*
 * LRU cache of drawables sized by bitmap pixel bytes, so the maxSize passed in is a byte budget.
 */
package com.ixnorix.android.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

final class DrawableLruCache extends LruCache<String, Drawable> {
    DrawableLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Drawable value) {
        return sizeOfBitmap(key, value);
    }

    /**
     * Row bytes times height: a 100x50 ARGB_8888 bitmap has 400-byte rows and counts as 20000.
     * Drawables that are not bitmaps count as 0 and never push entries out.
     */
    protected int sizeOfBitmap(String key, Drawable value) {
        int size = 0;
        if (value instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
            size = bitmap.getRowBytes() * bitmap.getHeight();
        }
        return size;
    }
}
