/*
 * When the posted task runs, it reads the cover view that the adapter's coverViewMap holds for the
 * callback's ImageView. It passes that view and the drawable to setCoverBackground.
 */
package com.ixnorix.android.activities.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

class TravelImageTask implements Runnable {

    final TravelImageCallback parent;
    final Drawable            drawable;

    TravelImageTask(TravelImageCallback parent, Drawable drawable) {
        this.parent = parent;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        View coverView = parent.adapter.coverViewMap.get(parent.imageView);
        parent.adapter.setCoverBackground(coverView, drawable);
    }
}
