/*
 * Receives a bitmap loaded by Glide and installs it as the background of the featured view's
 * navigation view. It wraps the bitmap in a drawable and picks the background setter by platform
 * level.
 */
package com.ixnorix.android.activities.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class BackgroundImageTarget extends SimpleTarget<Bitmap> {

    final FeaturedView featuredView;

    BackgroundImageTarget(FeaturedView featuredView) {
        this.featuredView = featuredView;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        BitmapDrawable drawable = new BitmapDrawable(resource);
        // setBackground exists only from API 16 (Jelly Bean), so older devices fall back to
        // setBackgroundDrawable, which applies the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            featuredView.naviView.setBackground(drawable);
        } else {
            featuredView.naviView.setBackgroundDrawable(drawable);
        }
    }
}
