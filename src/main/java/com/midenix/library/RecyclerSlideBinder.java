/*
 * Slide binder for recycler views that returns the manager's click-bound view ids as its own and
 * adds nothing else.
 */
package com.midenix.library;

/**
 *
 * 适用于RecyclerView的SlideBinder
 *
 */

class RecyclerSlideBinder extends SlideBinderBase {

	final RecyclerSlideManager recyclerSlideManager;

	RecyclerSlideBinder(RecyclerSlideManager adapter) {
		this.recyclerSlideManager = adapter;
	}

	@Override
	public int[] getBindOnClickViewsIds() {
		return recyclerSlideManager.getBindOnClickViewsIds();
	}

}
