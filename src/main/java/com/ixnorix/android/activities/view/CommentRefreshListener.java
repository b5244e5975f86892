/*
 * Pull-to-refresh listener that restarts the comment list by running its async task with the
 * "init" action.
 */
package com.ixnorix.android.activities.view;

class CommentRefreshListener implements AutoReFreshListView.RefreshListener {
    final CommentListView commentList;

    CommentRefreshListener(CommentListView owner) {
        this.commentList = owner;
    }

    @Override
    public void onRefresh() {
        commentList.runAsyncTask("init");
    }
}
