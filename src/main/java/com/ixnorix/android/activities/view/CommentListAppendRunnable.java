/*
 * Appends the latest dataResult page to the existing comment adapter and redraws it. The adapter
 * must already be set, for example by CommentListAdapterUpdater.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

class CommentListAppendRunnable implements Runnable {
    final CommentListView commentList;

    CommentListAppendRunnable(CommentListView commentList) {
        this.commentList = commentList;
    }

    @Override
    public void run() {
        commentList.adapter.addAll(commentList.dataResult.getDataList());
        commentList.adapter.notifyDataSetChanged();
        commentList.listView.setVisibility(View.VISIBLE);
    }
}
