/*
 * Runnable that rebuilds the comment list from the latest dataResult page, then chooses between
 * showing the list and showing the no-data view.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.activities.adapter.CommentAdapter2;

class CommentListAdapterUpdater implements Runnable {
    final CommentListView commentList;

    CommentListAdapterUpdater(CommentListView commentList) {
        this.commentList = commentList;
    }

    @Override
    public void run() {
        // A fresh CommentAdapter2 replaces any previous one, so earlier rows are dropped.
        // CommentListAppendRunnable adds to the existing adapter instead.
        commentList.adapter = new CommentAdapter2(commentList.context, commentList.dataResult.getDataList());
        commentList.listView.setAdapter(commentList.adapter);
        // An empty list hides the list and shows the no data view.
        if (commentList.dataResult.getDataList().size() > 0) {
            commentList.listView.setVisibility(View.VISIBLE);
            commentList.noDataView.setVisibility(View.GONE);
        } else {
            commentList.listView.setVisibility(View.GONE);
            commentList.noDataView.setVisibility(View.VISIBLE);
        }
    }
}
