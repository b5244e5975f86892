/*
 * Writes a downloaded image's raw bytes to the disk cache on drawablePool. Only when that write
 * reports failure does it hand the decoded drawable to ImageUtil.cacheDrawable instead.
 */
package com.ixnorix.android.image;

import android.graphics.drawable.Drawable;

import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.utils.CacheManager;

final class CacheWriteRunnable implements Runnable {
    final String url;
    final HttpReturn response;
    final Drawable drawable;

    CacheWriteRunnable(String url, HttpReturn response, Drawable drawable) {
        this.url = url;
        this.response = response;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        if (!CacheManager.writeCacheData(url, response.bytes)) {
            ImageUtil.cacheDrawable(url, drawable);
        }
    }
}
