/*
 * Receives the outcome of an image load for a TravelItemAdapter cover and drops failed loads. A
 * successful drawable is wrapped in a BannerImageTask and posted to the handler from
 * AppGlobals.getMainHandler(), so the view change is made by that task and not inside this
 * callback.
 */
package com.ixnorix.android.activities.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixnorix.android.activities.callback.ImageLoadCallback;
import com.ixnorix.android.utils.AppGlobals;

class BannerImageCallback implements ImageLoadCallback {

    final TravelItemAdapter adapter;
    final ImageView         imageView;

    BannerImageCallback(TravelItemAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void imageLoaded(boolean success, String imageUrl, Drawable drawable) {
        if(success == false) {
            return;
        }
        AppGlobals.getMainHandler().post(new BannerImageTask(this, drawable));
    }
}
