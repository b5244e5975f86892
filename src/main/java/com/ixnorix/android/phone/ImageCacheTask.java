/*
 * Runnable that writes a downloaded response body to CacheManager under its url.
 * LoadingImageLoader starts it on a new thread after a 200 response, so the write does not hold up
 * the download loop.
 */
package com.ixnorix.android.phone;

import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.utils.CacheManager;

class ImageCacheTask implements Runnable {
    final LoadingImageLoader loader;
    final HttpReturn response;
    final String url;

    ImageCacheTask(LoadingImageLoader loader, String url, HttpReturn response) {
        this.loader = loader;
        this.url = url;
        this.response = response;
    }

    @Override
    public void run() {
        CacheManager.writeCacheData(this.url, this.response.bytes);
    }
}
