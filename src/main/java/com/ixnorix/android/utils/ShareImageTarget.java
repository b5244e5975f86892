/*
 * A Glide bitmap target that keeps a reference to its `ShareHelper`; its ready callback takes no
 * action on the delivered bitmap.
 */
package com.ixnorix.android.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ShareImageTarget extends SimpleTarget<Bitmap> {
    final ShareHelper  owner;

    ShareImageTarget(ShareHelper owner){
        this.owner = owner;

    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

    }
}
