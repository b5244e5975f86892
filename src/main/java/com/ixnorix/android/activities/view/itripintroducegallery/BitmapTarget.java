/*
 * Glide target that, once the image is decoded, stores the bitmap on the adapter reached through
 * the loader's save listener, where the save step reads it.
 */
package com.ixnorix.android.activities.view.itripintroducegallery;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class BitmapTarget extends SimpleTarget<Bitmap> {
    final LoadBitmapThread loader;

    BitmapTarget(LoadBitmapThread loader) {
        this.loader = loader;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        loader.listener.adapter.bitmap = resource;
    }
}
