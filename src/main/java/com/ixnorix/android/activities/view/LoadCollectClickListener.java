package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LoadCollectClickListener implements View.OnClickListener {
    final CollectListView listView;

    LoadCollectClickListener(CollectListView listView) {
        this.listView = listView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Hide the retry view and show loading before the task starts, so both are never visible
        // together.
        listView.refreshPage.setVisibility(View.GONE);
        listView.loadingView.setVisibility(View.VISIBLE);
        // LoadCollectTask is an inner class, so it is created through this list view and reuses
        // its taskAction.
        listView.new LoadCollectTask().execute(new String[]{listView.taskAction});
    }
}
