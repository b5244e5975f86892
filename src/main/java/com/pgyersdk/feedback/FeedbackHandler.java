/*
 * Handles the messages that end a feedback send. Codes 20001 and 20002 each show a toast with
 * their own resource string and delete the file-store directory. Every message, including unknown
 * codes, then clears the saved draft preferences and destroys the helper. The toasts read
 * `owner.contextRef`, so the helper must still hold it when the message arrives.
 */
package com.pgyersdk.feedback;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pgyersdk.resources.Strings;
import com.pgyersdk.utils.FileStore;
import com.pgyersdk.utils.PrefsUtil;

class FeedbackHandler
        extends Handler {

    final FeedbackHelper owner;

    FeedbackHandler(FeedbackHelper helper) {
        super();
        owner = helper;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 20001: {
                Toast toast = Toast.makeText(owner.contextRef.get(), Strings.get(1058), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                FileStore.getInstance().delete(FileStore.getInstance().getDirectory(owner.contextRef.get()));

                break;
            }
            case 20002: {
                Toast toast = Toast.makeText(owner.contextRef.get(), Strings.get(1059), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                FileStore.getInstance().delete(FileStore.getInstance().getDirectory(owner.contextRef.get()));
                break;
            }
            default:
                break;
        }
        // Runs after the switch for any `what` value. It wipes the description and voice entries
        // that `QiPopupCloseListener` persisted, so a finished send leaves no draft behind. The
        // `selfmail` entry is kept.
        PrefsUtil.save("feedback_des", "");
        PrefsUtil.save("voicefile", "");
        PrefsUtil.save("voiceTime", "");
        // Destroys the helper only after the toasts and the file cleanup, because both use the
        // helper's context.
        owner.destroy();
    }
}
