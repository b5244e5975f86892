/*
 * Glide target that, once a bitmap has loaded, shows in the held ImageView the bitmap returned by
 * BitmapDrawableTarget.getReverseBitmapById for that bitmap and the gallery's context.
 */
package com.ixnorix.android.activities.view.eicky;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ReversedBitmapTarget extends SimpleTarget<Bitmap> {
    final ViewPagerGallery gallery;
    final ImageView imageView;

    ReversedBitmapTarget(ViewPagerGallery gallery, ImageView imageView) {
        this.gallery = gallery;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        imageView.setImageBitmap(BitmapDrawableTarget.getReverseBitmapById(resource, gallery.context));
    }
}
