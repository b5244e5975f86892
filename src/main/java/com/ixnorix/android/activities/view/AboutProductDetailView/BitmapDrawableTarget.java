/*
 * Turns a bitmap loaded by Glide into a BitmapDrawable, sizes it and appends it to the getter's
 * drawables list, leaving it in getter.placeholder as well.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ixnorix.android.activities.view.AboutProductDetailView.HtmlImageGetter;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class BitmapDrawableTarget extends SimpleTarget<Bitmap> {

    final HtmlImageGetter getter;
    final int size;

    BitmapDrawableTarget(HtmlImageGetter getter, int size) {
        this.getter = getter;
        this.size = size;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // The bounds that follow set the width to size-40 and scale the height by the bitmap's
        // ratio, multiplying before the integer division: size 1080 with an 800x600 bitmap gives
        // 1040 wide and 1040*600/800 = 780 high.
        getter.placeholder = new BitmapDrawable(resource);

        // set bounds
        getter.placeholder.setBounds(0, 0, size-40 , (size - 40) * resource.getHeight() / resource.getWidth());

        getter.drawables.add(getter.placeholder);
    }
}
