package com.ixnorix.android.activities.view.itripintroducegallery;

import com.bumptech.glide.Glide;

/**
 * Worker thread that asks Glide for the adapter's image as a Bitmap and passes it to a
 * BitmapTarget.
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
        Glide.with(listener.adapter.context).load(listener.adapter.imageUrl)
                .asBitmap()
                .into(new BitmapTarget(LoadBitmapThread.this));
    }
}
