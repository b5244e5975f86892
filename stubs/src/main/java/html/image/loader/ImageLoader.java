// Stand-in for the HtmlText helper's ImageLoader under a renamed package, with its own callback type: html.text.core.ImageLoader.
package html.image.loader;

import android.graphics.Bitmap;

public interface ImageLoader extends html.render.callback.ImageLoader {

    interface ImageLoadCallback {

        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed();
    }

    void loadImage(String url, ImageLoadCallback callback);

    /** A load asked for with the core callback goes through this package's callback. */
    @Override
    default void loadImage(String url, final html.text.core.ImageLoader.ImageLoadCallback callback) {
        loadImage(url, new ImageLoadCallback() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                callback.onLoadComplete(bitmap);
            }

            @Override
            public void onLoadFailed() {
                callback.onLoadFailed();
            }
        });
    }
}
