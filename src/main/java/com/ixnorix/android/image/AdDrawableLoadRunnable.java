/*
 * Loads an ad image on a pool thread. It tries the local cache first and the network only on a
 * miss, then posts the result to AsyncImageLoader's main-thread handler as a loaded message. The
 * callback therefore runs on the main thread, and it gets a null drawable when both sources fail,
 * including when decoding runs out of memory.
 */
package com.ixnorix.android.image;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.ixnorix.android.utils.LogUtils;

/*
 * 执行广告加载任务
 */
final class AdDrawableLoadRunnable implements Runnable {
    final String url;
    final AsyncImageLoader.ImageLoadCallback callback;

    AdDrawableLoadRunnable(String url, AsyncImageLoader.ImageLoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {

        Drawable drawable = AsyncImageLoader.getDrawableFromLocal(url);
        if (drawable == null) {
            try {
                drawable = AsyncImageLoader.getDrawableWithHttp(url, null);
            } catch (Exception e) {
                LogUtils.e("AsyncImageLoader", "loadAdDrawable", e);
            } catch (OutOfMemoryError e) {
                LogUtils.e("AsyncImageLoader", "loadAdDrawable", e);
            }
        }

        // 0: loaded
        Message dmsg = AsyncImageLoader.mainHandler.obtainMessage(0);
        // This result constructor leaves view and rect null, since ImageHandler reads only the
        // callback, URL and drawable for a loaded message.
        dmsg.obj = new AsyncImageLoader.ImageRequest(callback, url, drawable);
        AsyncImageLoader.mainHandler.sendMessage(dmsg);
    }
}
