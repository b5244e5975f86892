/*
 * Handles AsyncImageLoader's messages on the looper it was built with, which AsyncImageLoader sets
 * to the main looper. Loaded and canceled messages become callback calls. Load requests become
 * pool submissions, made through startLoad when a view is attached so that the view's older task
 * is cancelled. Any exception while handling a message, such as a failed cast of msg.obj, is
 * logged and the message is dropped.
 */
package com.ixnorix.android.image;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.ixnorix.android.utils.LogUtils;

final class ImageHandler extends Handler {

    ImageHandler(Looper looper) {
        super(looper);
    }

    // what: 0 = loaded, 2 = canceled, 1 = load request
    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == 0) {
                AsyncImageLoader.ImageRequest ir = (AsyncImageLoader.ImageRequest) msg.obj;
                AsyncImageLoader.ImageLoadCallback callback = ir.getCallback();
                String url = ir.getImageUrl();
                Drawable drawable = ir.getDrawable();
                // A null callback is allowed; the result is then simply dropped.
                if (callback != null) {
                    callback.imageLoaded(drawable, url);
                }
            } else if (msg.what == 2) {
                AsyncImageLoader.ImageRequest ir = (AsyncImageLoader.ImageRequest) msg.obj;
                AsyncImageLoader.ImageLoadCallback callback = ir.getCallback();
                String url = ir.getImageUrl();
                if (callback != null) {
                    callback.imageCanceled(url);
                }
            } else if (msg.what == 1) {
                AsyncImageLoader.ImageRequest ir = (AsyncImageLoader.ImageRequest) msg.obj;
                ImageView view = ir.getView();
                AsyncImageLoader.ImageLoadCallback callback = ir.getCallback();
                String url = ir.getImageUrl();
                Rect rect = ir.getRect();
                if (view != null) {
                    AsyncImageLoader.startLoad(view, url, callback, rect);
                } else {
                    // Without a view, the returned task is not kept, so this load cannot be
                    // cancelled later.
                    AsyncImageLoader.createTask(null, url, callback, rect);
                }
            }
        } catch (Exception e) {
            LogUtils.e("AsyncImageLoader", "handleMessage", e);
        }
    }
}
