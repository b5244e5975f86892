/*
 * Fetches an installed app's icon by package name on the single icon pool thread and posts it to
 * the main-thread handler as a loaded message. The url field holds the package name, and a null
 * icon is delivered when the name is empty or the lookup fails.
 */
package com.ixnorix.android.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;

final class AppIconLoadRunnable implements Runnable {
    final Context context;
    final String url;
    final AsyncImageLoader.ImageLoadCallback callback;

    AppIconLoadRunnable(Context context, String url, AsyncImageLoader.ImageLoadCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 设置图标请求为最低优先级，优先显示其他必要界面
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        Drawable icon = AsyncImageLoader.loadAppIcon(context, url);
        // 0: loaded
        Message msg = AsyncImageLoader.mainHandler.obtainMessage(0);
        msg.obj = new AsyncImageLoader.ImageRequest(callback, url, icon);
        AsyncImageLoader.mainHandler.sendMessage(msg);
    }
}
