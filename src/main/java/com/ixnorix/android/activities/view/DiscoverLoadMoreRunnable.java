/*
 * Runnable that appends the cate view's newsList and newsBanner to its adapter, redraws the list,
 * and ends the list's load-more state.
 */
package com.ixnorix.android.activities.view;

class DiscoverLoadMoreRunnable implements Runnable {
    final DiscoverCateView.NewsLoadTask NewsLoadTask;

    DiscoverLoadMoreRunnable(DiscoverCateView.NewsLoadTask task) {
        this.NewsLoadTask = task;
    }

    @Override
    public void run() {
        this.NewsLoadTask.cateView.adapter.addData(this.NewsLoadTask.cateView.newsList, this.NewsLoadTask.cateView.newsBanner);
        this.NewsLoadTask.cateView.adapter.notifyDataSetChanged();
        this.NewsLoadTask.cateView.listView.onLoadMoreComplete();
    }
}
