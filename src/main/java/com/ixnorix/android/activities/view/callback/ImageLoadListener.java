/*
 * Callback receiving a loaded drawable, its url, and whether it came from RAM cache.
 */
package com.ixnorix.android.activities.view.callback;

import android.graphics.drawable.Drawable;

public interface ImageLoadListener {
    void imageLoaded(boolean isRamCache, String url, Drawable drawable);
}
