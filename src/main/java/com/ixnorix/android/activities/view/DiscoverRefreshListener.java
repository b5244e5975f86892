/*
 * Pull-to-refresh handler that resets paging and reloads the discover news.
 */
package com.ixnorix.android.activities.view;

class DiscoverRefreshListener implements AutoReFreshListView.RefreshListener {
    final DiscoverCateView cateView;

    DiscoverRefreshListener(DiscoverCateView view) {
        this.cateView = view;
    }

    @Override
    public void onRefresh() {
        // These are reset before runAsyncTask, so the update starts at page 0 with no loaded ids.
        // The refresh indicator is cleared after 1000 ms.
        this.cateView.endReached = false;
        this.cateView.pageNumber = 0;
        this.cateView.loadedNewsIds = "";
        this.cateView.runAsyncTask("update");
        this.cateView.listView.postDelayed(new DiscoverRefreshCompleteRunnable(this), 1000);
    }
}
