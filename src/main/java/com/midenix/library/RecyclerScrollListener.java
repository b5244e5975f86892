/*
 * Closes all open slide items of a recycler view on every scroll state change, after the base
 * listener has handled the change.
 */
package com.midenix.library;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 滚动监听 用于关闭已经打开的滑动项
 */
class RecyclerScrollListener extends RecyclerView.OnScrollListener {

	final RecyclerSlideManager slideManager;

	RecyclerScrollListener(RecyclerSlideManager slideManager) {
		this.slideManager = slideManager;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		//关闭全部滑动项
		slideManager.closeAll();
	}
}
