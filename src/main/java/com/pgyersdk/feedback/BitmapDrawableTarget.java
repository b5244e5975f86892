/*
 * Acts as the positive button of the feedback dialog and starts the send. It dismisses the dialog
 * and stores it in the shared `FeedbackHelper.dialogHolder`. It then passes the mail and
 * description typed into `loginCheck`, the recorded voice file and the screenshot path saved by
 * `UploadResultListener` to `sendFeedback`.
 */
package com.pgyersdk.feedback;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class BitmapDrawableTarget
        implements DialogInterface.OnClickListener {

    final FeedbackHelper owner;
    BitmapDrawableTarget(FeedbackHelper helper)
    {
        owner = helper;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialoginterface, int i)  {
        VdsAgent.onClick(this, dialoginterface, i);
        // The dialog is recorded in the static holder right after dismissal. `QiDismissListener`
        // and `QiPopupCloseListener` later set that holder to null.
        FeedbackHelper.dismissDialog(dialoginterface, false);
        FeedbackHelper.dialogHolder.dialog = dialoginterface;
        // Copies the recording into the helper first, so that `sendFeedback` and any later reader
        // of `owner.voiceFile` see the same file.
        owner.voiceFile = owner.loginCheck.voiceFile;
        owner.sendFeedback(owner.contextRef.get(), owner.loginCheck.getSelfMail()
                .getText().toString(), owner.loginCheck.getFeedbackDesc().getText().toString(), owner.voiceFile, owner.imagePath, false);
    }
}
