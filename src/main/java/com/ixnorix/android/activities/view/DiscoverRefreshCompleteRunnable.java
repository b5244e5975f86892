/*
 * Posted by DiscoverRefreshListener to end the list's refresh state. It runs on a fixed delay, not
 * when the update task finishes.
 */
package com.ixnorix.android.activities.view;

class DiscoverRefreshCompleteRunnable implements Runnable {
    final DiscoverRefreshListener DiscoverRefreshListener;

    DiscoverRefreshCompleteRunnable(DiscoverRefreshListener listener) {
        this.DiscoverRefreshListener = listener;
    }

    @Override
    public void run() {
        this.DiscoverRefreshListener.cateView.listView.onRefreshComplete();
    }
}
