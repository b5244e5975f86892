package com.ixnorix.android.activities.view.itripintroducegallery;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixnorix.android.image.AsyncImageLoader;

/**
 * Worker thread that downloads the adapter's image and stores it as the adapter's bitmap before
 * it ends.
 */
class LoadBitmapThread extends Thread {
    final SaveImageClickListener listener;

    LoadBitmapThread(SaveImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        //如果下载的缓存中没有该图片，那么直接从服务端取
        Drawable drawable = AsyncImageLoader.getDrawableWithHttp(listener.adapter.imageUrl, null);
        if (drawable instanceof BitmapDrawable) {
            listener.adapter.bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
    }
}
