/*
 * Supplies images to the product constants view's rich-text renderer. Each URL is loaded as a
 * bitmap through Glide and returned through ImageLoadTarget. No default or error drawable is
 * given, images are not fitted to width, and the maximum width is the window width.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.graphics.drawable.Drawable;

import com.ixnorix.android.activities.view.AboutProductDetailView.ProductConstantsView;
import com.bumptech.glide.Glide;
import com.tp.common.ScreenUtils;

import richtext.html.api.ImageLoader;

class ProductImageLoader implements ImageLoader {

    final ProductConstantsView constantsView;

    ProductImageLoader(ProductConstantsView constantsView) {
        this.constantsView = constantsView;
    }

    @Override
    public void loadImage(String url, final ImageLoader.ImageLoadCallback imageLoadCallback) {
        // override requests a width of 500 px and a height of windowWidth squared divided by the
        // window height in integer math: 1080 * 1080 / 1920 gives 607.
        Glide.with(constantsView.context)
                .load(url)
                .asBitmap()
                .override(500, constantsView.windowWidth * constantsView.windowWidth / ScreenUtils.getWindowHeight())
                .into(new ImageLoadTarget(this, imageLoadCallback));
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
    public boolean fitWidth() {
        return false;
    }

    @Override
    public int getMaxWidth() {
        return ScreenUtils.getWindowWidth();
    }
}
