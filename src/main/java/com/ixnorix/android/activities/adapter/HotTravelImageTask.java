/*
 * When run from the handler, it fetches the cover view that TravelItemAdapter's coverViewMap
 * stores for the callback's ImageView. It then hands that view and the drawable to
 * setCoverBackground.
 */
package com.ixnorix.android.activities.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

class HotTravelImageTask implements Runnable {

    final HotTravelImageCallback parent;
    final Drawable               drawable;

    HotTravelImageTask(HotTravelImageCallback parent, Drawable drawable) {
        this.parent = parent;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        View coverView = parent.adapter.coverViewMap.get(parent.imageView);
        parent.adapter.setCoverBackground(coverView, drawable);
    }
}
