/*
 * Tracks the visible range of an AutoReFreshListView. When scrolling stops with the last item in
 * view, it starts a load-more or marks that no more data remains. onScroll stores the indexes that
 * onScrollStateChanged later compares, and both callbacks are passed on to the list's own
 * scrollListener when one is set.
 */
package com.ixnorix.android.activities.view;

import android.view.View;
import android.widget.AbsListView;

class AutoReFreshListViewScrollListener implements AbsListView.OnScrollListener {
    final AutoReFreshListView autoReFreshListView;

    AutoReFreshListViewScrollListener(AutoReFreshListView autoReFreshListView) {
        this.autoReFreshListView = autoReFreshListView;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (this.autoReFreshListView.loadMoreEnabled) {
            // Both indexes come from onScroll with the same offset of 2, so they are equal exactly
            // when firstVisibleItem plus visibleItemCount equals totalItemCount. The check only
            // runs once scrolling goes idle.
            if ((this.autoReFreshListView.lastVisibleIndex == this.autoReFreshListView.lastItemIndex) && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
                if (this.autoReFreshListView.loadState != 1) {

                    if (this.autoReFreshListView.hasMoreData) {
                        if (this.autoReFreshListView.refreshEnabled) {
                            if(this.autoReFreshListView.refreshState!=2){
                                this.autoReFreshListView.loadState = 1;
                                this.autoReFreshListView.startLoadMore();
                                this.autoReFreshListView.updateFooter();
                            }
                        } else {
                            this.autoReFreshListView.loadState = 1;
                            this.autoReFreshListView.startLoadMore();
                            this.autoReFreshListView.updateFooter();
                        }
                    } else {
                    	// With no more data, loadState becomes 2 and the footer is redrawn instead
                    	// of loading.
                    	this.autoReFreshListView.loadState = 2;
                        this.autoReFreshListView.updateFooter();
                    }
                }
            }
        } else if ((this.autoReFreshListView.footerView != null) && (this.autoReFreshListView.footerView.getVisibility() == View.VISIBLE)) {
            // With load-more disabled, a footer that is still showing is hidden and taken out of
            // the list.
            this.autoReFreshListView.footerView.setVisibility(View.GONE);
            this.autoReFreshListView.removeFooterView(this.autoReFreshListView.footerView);
        }
        if (this.autoReFreshListView.scrollListener != null) {
        	this.autoReFreshListView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        this.autoReFreshListView.firstVisibleIndex = firstVisibleItem;
        // Example: first 10, visible 5 and total 15 give lastVisibleIndex 13 and lastItemIndex 13,
        // so the bottom counts as reached.
        this.autoReFreshListView.lastVisibleIndex = (firstVisibleItem + visibleItemCount) - 2;
        this.autoReFreshListView.lastItemIndex = totalItemCount - 2;
        if (totalItemCount > visibleItemCount) {
        	this.autoReFreshListView.canScroll = true;
        } else {
        	this.autoReFreshListView.canScroll = false;
        }
        if (this.autoReFreshListView.scrollListener != null) {
        	this.autoReFreshListView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
