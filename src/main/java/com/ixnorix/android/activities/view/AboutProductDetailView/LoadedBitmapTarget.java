/*
 * Glide target that passes a loaded bitmap, or a failed load, to the callback it was built with.
 * This is how IntroduceImageLoader's caller learns the outcome of the load asynchronously.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import html.image.loader.ImageLoader.ImageLoadCallback;

 class LoadedBitmapTarget extends SimpleTarget<Bitmap> {
    final ImageLoadCallback callback;
    final IntroduceImageLoader loader;

    LoadedBitmapTarget(IntroduceImageLoader loader, ImageLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
        this.callback.onLoadComplete(resource);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // The exception and the error drawable are dropped here, so the callback learns only that
        // the load failed.
        this.callback.onLoadFailed();
    }
}
