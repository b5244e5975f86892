/*
 * Performs a view-bound or plain URL image load on a network pool thread. It reads the cache
 * first, scaled to rect when one is given, and goes to the network on a miss. Errors and
 * out-of-memory failures are logged and leave a null drawable. That null is still posted to the
 * main handler as a loaded message, so once the runnable runs, the callback hears back.
 */
package com.ixnorix.android.image;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.widget.ImageView;

import com.ixnorix.android.utils.LogUtils;

/*
 * 执行系统异步加载任务
 */
final class DrawableLoadRunnable implements Runnable {
    final String url;
    final Rect rect;
    final AsyncImageLoader.ImageLoadCallback callback;
    final ImageView view;

    DrawableLoadRunnable(String url, Rect rect, AsyncImageLoader.ImageLoadCallback callback,
                         ImageView view) {
        this.url = url;
        this.rect = rect;
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void run() {
        // 设置当前线程的优先级为最低优先级
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        Drawable drawable = null;
        try {
            drawable = AsyncImageLoader.getDrawableFromLocal(url, rect);
            if (drawable == null) {
                drawable = AsyncImageLoader.getDrawableWithHttp(url, rect);
            }
        } catch (Exception e) {
            LogUtils.e("AsyncImageLoader", "excuteLoadAsync", e);
        } catch (OutOfMemoryError e) {
            LogUtils.e("AsyncImageLoader", "excuteLoadAsync", e);
        }
        // 0: loaded
        Message dmsg = AsyncImageLoader.mainHandler
                .obtainMessage(0);
        dmsg.obj = new AsyncImageLoader.ImageRequest(callback, url, drawable);
        AsyncImageLoader.mainHandler.sendMessage(dmsg);
        // Clears the view's pending entry after posting, so a later cancelTask for this view finds
        // nothing to cancel. The entry is removed by view, whatever task it maps to at that
        // moment.
        if (view != null) {
            AsyncImageLoader.pendingTasks.remove(view);
        }
    }
}
