/*
 * Glide target that, once the bitmap arrives, sets the ImageView to full parent width and scales
 * the height from the window width to keep the aspect ratio, then shows the bitmap.
 */
package com.ixnorix.android.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tp.common.ScreenUtils;

final class BitmapImageTarget extends SimpleTarget<Bitmap> {
    final ImageView imageView;

    BitmapImageTarget(int width, int height, ImageView view) {
        super(width, height);
        imageView = view;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        float width = (float) resource.getWidth();
        float height = (float) resource.getHeight();
        float winWidth = (float) ScreenUtils.getWindowWidth();
        // Example: a 1080x540 bitmap on a 720 px window gives ratio 1.5 and height 360. The cast
        // to int below truncates any fraction.
        float ratio = width / winWidth;// 计算缩放比例
        float imageHeight = height / ratio;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) imageHeight);
        imageView.setLayoutParams(params);

        imageView.setImageBitmap(resource);
    }
}
