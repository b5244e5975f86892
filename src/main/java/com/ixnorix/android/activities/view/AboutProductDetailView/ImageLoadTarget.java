/*
 * Glide target that passes the result of a bitmap load to the rich-text ImageLoadCallback. A ready
 * bitmap goes to onLoadComplete, and a failed load calls onLoadFailed without passing on the
 * exception or the error drawable.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import richtext.html.api.ImageLoader;

class ImageLoadTarget extends SimpleTarget<Bitmap> {

    final ProductImageLoader loader;
    final ImageLoader.ImageLoadCallback callback;

    ImageLoadTarget(ProductImageLoader loader, ImageLoader.ImageLoadCallback imageLoadCallback) {
        this.loader = loader;
        this.callback = imageLoadCallback;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        callback.onLoadComplete(bitmap);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        callback.onLoadFailed();
    }
}
