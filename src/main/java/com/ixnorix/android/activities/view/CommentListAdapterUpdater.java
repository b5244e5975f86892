package com.ixnorix.android.activities.view;

import com.ixnorix.android.activities.adapter.CommentAdapter2;

class CommentListAdapterUpdater implements Runnable {
    final CommentListView commentList;

    CommentListAdapterUpdater(CommentListView commentList) {
        this.commentList = commentList;
    }

    @Override
    public void run() {
        // Replaces the adapter with the latest data instead of appending to it.
        commentList.adapter = new CommentAdapter2(commentList.context, commentList.dataResult.getDataList());
        commentList.listView.setAdapter(commentList.adapter);
        // An empty list hides the list and shows the no data view (0 is VISIBLE, 8 is GONE).
        if (commentList.dataResult.getDataList().size() > 0) {
            commentList.listView.setVisibility(0);
            commentList.noDataView.setVisibility(8);
        } else {
            commentList.listView.setVisibility(8);
            commentList.noDataView.setVisibility(0);
        }
    }
}
