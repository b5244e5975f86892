/*
 * Handles the result of an image load for a TravelItemAdapter cover and returns early on failure.
 * A successful drawable goes into a TravelImageTask posted to the handler from
 * AppGlobals.getMainHandler(), so the view is updated by that task.
 */
package com.ixnorix.android.activities.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixnorix.android.activities.callback.ImageLoadCallback;
import com.ixnorix.android.utils.AppGlobals;

class TravelImageCallback implements ImageLoadCallback {

    final TravelItemAdapter adapter;
    final ImageView         imageView;

    TravelImageCallback(TravelItemAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void imageLoaded(boolean success, String imageUrl, Drawable drawable) {
        if(success == false) {
            return;
        }
        AppGlobals.getMainHandler().post(new TravelImageTask(this, drawable));
    }
}
