/*
 * After logout completes, whatever its result, this launches login on the comment list's context
 * and hands the outcome to a RetryOnLoginListener that holds this callback.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class CommentLoginCallback implements LoginLauncher.LogoutListener {
    final CommentListView commentList;

    CommentLoginCallback(CommentListView commentList) {
        this.commentList = commentList;
    }

    @Override
    public void onFinished(boolean isSuccess, String message) {
        LoginLauncher.login(commentList.context, new RetryOnLoginListener(this));
    }
}
