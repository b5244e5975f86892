/*
 * Pull-to-refresh callback that reloads the featured page by running its async task in "update"
 * mode, as opposed to the "init" mode the reload button uses.
 */
package com.ixnorix.android.activities.view;

class FeaturedRefreshListener implements AutoReFreshListView.RefreshListener {

    final FeaturedView featuredView;

    FeaturedRefreshListener(FeaturedView featuredView) {
        this.featuredView = featuredView;
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        featuredView.runAsyncTask("update");
    }
}
