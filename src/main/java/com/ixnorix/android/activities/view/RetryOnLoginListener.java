/*
 * Acts on a login result for the comment list held by a CommentLoginCallback.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;

import com.ixnorix.android.account.LoginLauncher;

class RetryOnLoginListener implements LoginLauncher.LogoutListener {
    final CommentLoginCallback CommentLoginCallback;

    RetryOnLoginListener(CommentLoginCallback callback) {
        this.CommentLoginCallback = callback;
    }

    @Override
    public void onFinished(boolean refresh, String place) {
        // A refresh result reruns the comment list's current action. Otherwise the list's context
        // is cast to Activity and finished, closing the screen.
        if (refresh) {
            this.CommentLoginCallback.commentList.runAsyncTask(this.CommentLoginCallback.commentList.action);
        } else {
            ((Activity) this.CommentLoginCallback.commentList.context).finish();
        }
    }
}
