/*
 * Posted by BannerImageCallback, it looks up the cover view that the adapter's coverViewMap holds
 * for the callback's ImageView. It then passes that view and the loaded drawable to
 * setCoverBackground.
 */
package com.ixnorix.android.activities.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

class BannerImageTask implements Runnable {

    final BannerImageCallback parent;
    final Drawable             drawable;

    BannerImageTask(BannerImageCallback parent, Drawable drawable) {
        this.parent = parent;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        View coverView = parent.adapter.coverViewMap.get(parent.imageView);
        parent.adapter.setCoverBackground(coverView, drawable);
    }
}
