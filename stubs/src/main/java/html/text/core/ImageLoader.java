// Stand-in for the HtmlText helper's ImageLoader (html.text.core; the one implementation, the renamed copies extend it): loads the pictures of an HTML text.
package html.text.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageLoader {

    void loadImage(String url, ImageLoadCallback callback);

    Drawable getDefaultDrawable();

    Drawable getErrorDrawable();

    int getMaxWidth();

    boolean fitWidth();

    interface ImageLoadCallback {

        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed();
    }
}
