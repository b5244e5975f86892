/*
 * Listens to slide state changes and keeps the binder's shared openedItems list and click callback
 * in step with them. An item is added when it is fully opened and removed when it is fully closed.
 * Opening or dragging one item first closes the other open items.
 */
package com.midenix.library;

import android.view.View;

/**
 * 状态监听用于管理滑动项的展开操作
 */

class OpenedItemsTracker implements SlideStateListener {

	final SlideBinderBase slideBinder;

	OpenedItemsTracker(SlideBinderBase slideBinder) {
		this.slideBinder = slideBinder;
	}

	@Override
	public void onOpened(SlideItem item) {
		// 管理已经打开的滑动项
		if (!slideBinder.openedItems.contains(item)) {
			// The drag callback reports onOpened on each position change that lands at full width,
			// so this contains check keeps duplicates out of the list.
			slideBinder.openedItems.add(item);
		}
	}

	@Override
	public void onClosed(SlideItem item) {
		//从列表中除去关闭的滑动项
		slideBinder.openedItems.remove(item);
	}

	@Override
	public void beforeOpen(SlideItem item) {
		//展开之前，先关闭其他已经展开的滑动项
		slideBinder.closeAll();
	}

	@Override
	public void clamping(SlideItem item) {
		// 滑动过程，先关闭其他已经展开的滑动项
		slideBinder.closeAllExcept(item);
	}

	@Override
	public void onForegroundViewClick(SlideItem item, View child) {
		// 点击滑动项的前景项调用点击项回调
		if (slideBinder.onSlideItemClickListener != null) {
			// Both callbacks get the same view and position, and onClick runs before onItemClick.
			slideBinder.onSlideItemClickListener.onClick(item, child, item.getPostion());
			slideBinder.onSlideItemClickListener.onItemClick(item, child, item.getPostion());
		}
	}

}
