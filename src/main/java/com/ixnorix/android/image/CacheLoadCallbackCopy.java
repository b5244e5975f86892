/*
 * Callback that passes every non-null loaded drawable to ImageUtil.cacheDrawable keyed by its URL;
 * null results and cancellations are ignored.
 */
package com.ixnorix.android.image;

import android.graphics.drawable.Drawable;

final class CacheLoadCallbackCopy implements AsyncImageLoader.ImageLoadCallback {
    @Override
    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
        if (imageDrawable != null) {
            ImageUtil.cacheDrawable(imageUrl, imageDrawable);
        }
    }

    @Override
    public void imageCanceled(String imageUrl) {
    }
}
