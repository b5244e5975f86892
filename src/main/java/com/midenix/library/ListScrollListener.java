/*
 * Closes all open slide items of a list view whenever the list's scroll state changes.
 */
package com.midenix.library;

import android.widget.AbsListView;

/**
 * ListView 滚动监听 用于关闭已经打开的滑动项
 */
class ListScrollListener implements AbsListView.OnScrollListener {

	final BaseSlideAdapter slideManager;

	ListScrollListener(BaseSlideAdapter slideManager) {
		this.slideManager = slideManager;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Nothing to do
	}

	/**
	 * This fires on each state transition, including the return to idle, and not on each scroll
	 * frame.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//关闭全部滑动项
		slideManager.closeAll();
	}
}
