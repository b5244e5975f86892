/*
 * Callback through which an image load reports a boolean, a string and the resulting Drawable.
 */
package com.ixnorix.android.activities.callback;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
    public void imageLoaded(boolean b, String str, Drawable drawable);
}
