// Stand-in for Pgyer's ScreenCapture: only its result callback is used.
package com.pgyersdk.capture;

import android.net.Uri;

public class ScreenCapture {

    public interface Callback {
        void onUploaded(Uri uri);

        void onUploadFailed(Throwable throwable);
    }
}
