/*
 * Receives the outcome of the screen capture. On success it stores the image path in the helper,
 * reports it to the static callback and, unless `keepAlive` is set, closes the popup and opens
 * `FeedbackActivity` with the image. On failure it closes the popup under the same `keepAlive`
 * rule, reports the error and destroys the helper singleton.
 */
package com.pgyersdk.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.activity.FeedbackActivity;
import com.pgyersdk.capture.ScreenCapture;

class UploadResultListener
        implements ScreenCapture.Callback {

    final FeedbackHelper owner;
    final Context context;

    UploadResultListener(FeedbackHelper helper, Context context1)
    {
        owner = helper;
        context = context1;
    }

    @Override
    public void onUploaded(Uri uri)
    {
        // With `keepAlive` set, the pending popup stays open and referenced.
        if(!owner.keepAlive && owner.pendingPopup != null){
            owner.pendingPopup.dismiss();
            owner.pendingPopup = null;
        }
        // Stored so a later `sendFeedback` from the dialog button can attach this screenshot.
        owner.imagePath = uri.getPath();

        if (FeedbackHelper.callback != null) {
            FeedbackHelper.callback.onSuccess(uri.getPath());
        }
        if(!owner.keepAlive){
            Intent intent = new Intent(owner.contextRef.get(), FeedbackActivity.class);
            // `SINGLE_TOP` reuses a `FeedbackActivity` already on top instead of stacking a second
            // one. It receives the path as `imgFile` and the helper's static `glSurface`.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("imgFile", uri.getPath());
            intent.putExtra("glSurface", FeedbackHelper.glSurface);
            context.startActivity(intent);
        }

    }

    @Override
    public void onUploadFailed(Throwable throwable) {


        if(!owner.keepAlive && owner.pendingPopup != null){
            owner.pendingPopup.dismiss();
            owner.pendingPopup = null;
        }

        if (FeedbackHelper.callback != null) {
            FeedbackHelper.callback.onError();
        }

        // Destroys the helper whatever `keepAlive` is, unlike the popup handling above.
        FeedbackHelper.getInstance().destroy();
    }
}
