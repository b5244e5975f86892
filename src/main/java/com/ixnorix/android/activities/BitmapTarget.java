/*
 * Glide target that stores the finished bitmap in the bitmap field of the activity reached through
 * the owning BitmapLoader; it handles no other load events.
 */
package com.ixnorix.android.activities;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class BitmapTarget extends SimpleTarget<Bitmap> {
    final BitmapLoader owner;

    BitmapTarget(BitmapLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResourceReady(
        Bitmap resource,
        GlideAnimation<? super Bitmap> glideAnimation
    ) {
        owner.activity.bitmap = resource;
    }

}
