/*
 * Runnable that starts a Glide load of url into a DrawableImageTarget, which reads this task's
 * view to size and fill it. loadViewTaget posts it on the main handler.
 */
package com.ixnorix.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

final class ImageLoadTask implements Runnable {
    final Context context;
    final String url;
    final ImageView view;

    ImageLoadTask(Context context, String url, ImageView view) {
        this.context = context;
        this.url = url;
        this.view = view;
    }

    @Override
    public void run() {
        // It uses a 1000 ms cross-fade and caches source data on disk. The shared listener returns
        // false, so Glide keeps its default handling.
        Glide.with(context).load(url)
                .crossFade(1000).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(RoundedBitmapTransformation.listener)
                .into(new DrawableImageTarget(this));
    }
}
