/*
 * Click handler for retrying the comment list. It passes the click to VdsAgent, swaps the refresh
 * page for the loading view, and then runs a new LoadTask with the list's current action string as
 * its only argument.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CommentMoreClickListener implements View.OnClickListener {
    final CommentListView commentList;

    CommentMoreClickListener(CommentListView commentList) {
        this.commentList = commentList;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The refresh page is hidden and loading shown before reloading with the current action.
        commentList.refreshPage.setVisibility(View.GONE);
        commentList.loadingView.setVisibility(View.VISIBLE);
        commentList.new LoadTask().execute(new String[]{commentList.action});
    }
}
