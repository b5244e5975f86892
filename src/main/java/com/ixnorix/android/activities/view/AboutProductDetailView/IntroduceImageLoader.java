/*
 * Connects Glide to the HTML image loader interface for ProductIntroducesView. Each URL is loaded
 * as a bitmap and handed through a LoadedBitmapTarget to the caller's callback. No default or
 * error drawable is offered, the maximum width is the screen width, and images are not fitted to
 * width.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.tp.util.ScreenUtils;

import html.image.loader.ImageLoader;
import html.image.loader.ImageLoader.ImageLoadCallback;

class IntroduceImageLoader implements ImageLoader{
    final ProductIntroducesView view;

    IntroduceImageLoader(ProductIntroducesView view) {
        this.view = view;
    }

    @Override
    public void loadImage(String url, ImageLoadCallback callback) {
        // Height is windowWidth squared divided by the screen height. For example, windowWidth
        // 1000 on a screen 2000 pixels tall gives 500 by 500.
        Glide.with(this.view.context).load(url).asBitmap().override(500, this.view.windowWidth * this.view.windowWidth / ScreenUtils.getWindowHeight()).into(new LoadedBitmapTarget(this, callback));
    }

    @Override
    public Drawable getDefaultDrawable() {
        return null;
    }

    @Override
    public Drawable getErrorDrawable() {
        return null;
    }

    @Override
    public int getMaxWidth() {
        return ScreenUtils.getWindowWidth();
    }

    @Override
    public boolean fitWidth() {
        return false;
    }
}
