/*
 * Gets the result of an image load for a TravelItemAdapter cover and ignores failures. On success
 * it posts a HotTravelImageTask carrying the drawable to the handler from
 * AppGlobals.getMainHandler(), leaving the view update to that task.
 */
package com.ixnorix.android.activities.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixnorix.android.activities.callback.ImageLoadCallback;
import com.ixnorix.android.utils.AppGlobals;

class HotTravelImageCallback implements ImageLoadCallback {

    final TravelItemAdapter adapter;
    final ImageView         imageView;

    HotTravelImageCallback(TravelItemAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void imageLoaded(boolean success, String imageUrl, Drawable drawable) {
        if(success == false) {
            return;
        }
        AppGlobals.getMainHandler().post(new HotTravelImageTask(this, drawable));
    }
}
