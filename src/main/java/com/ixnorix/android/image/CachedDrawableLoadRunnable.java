/*
 * Looks an image up in the local cache only, never on the network. It reports directly to the
 * callback on the pool thread rather than through the main handler. On a miss while on 2G, it
 * retries the cache with nt=2 added to the URL as a query parameter.
 */
package com.ixnorix.android.image;

import android.graphics.drawable.Drawable;

import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.LogUtils;

final class CachedDrawableLoadRunnable implements Runnable {
    final String url;
    final AsyncImageLoader.ImageLoadCallback callback;

    CachedDrawableLoadRunnable(String url, AsyncImageLoader.ImageLoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        Drawable icon = null;
        try {
            icon = AsyncImageLoader.getDrawableFromLocal(url, null);
        } catch (Exception e) {
            LogUtils.e("AsyncImageLoader", "loadCachedDrawable", e);
        } catch (OutOfMemoryError e) {
            LogUtils.e("AsyncImageLoader", "loadCachedDrawable", e);
        }
        if (icon == null) {
            String anUrl = url;
            try {
                if (AppUtils.is2GNetWork()) {
                    // Appends with & when the URL already has a query and with ? otherwise;
                    // a/b.png becomes a/b.png?nt=2, and a/b.png?w=1 becomes a/b.png?w=1&nt=2.
                    anUrl = anUrl.contains("?") ? anUrl + "&nt=2" : anUrl + "?nt=2";
                }
            } catch (Exception e) {
            }//ignored
            try {
                icon = AsyncImageLoader.getDrawableFromLocal(anUrl, null);
            } catch (Exception e) {
                LogUtils.e("AsyncImageLoader", "loadCachedDrawable", e);
            } catch (OutOfMemoryError e) {
                LogUtils.e("AsyncImageLoader", "loadCachedDrawable", e);
            }
        }
        // Reports the original url, not the nt=2 variant, and passes null when both lookups
        // missed.
        callback.imageLoaded(icon, url);
    }
}
