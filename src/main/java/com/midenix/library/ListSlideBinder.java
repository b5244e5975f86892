/*
 * Slide binder for list views whose only own behaviour is to return the adapter's click-bound view
 * ids as its own.
 */
package com.midenix.library;

/**
 *
 * 依附于ListView专用SlideBinder，各项依赖于BaseSlideAdapter
 *
 */

class ListSlideBinder extends SlideBinderBase {

	final BaseSlideAdapter listSlideManager;

	ListSlideBinder(BaseSlideAdapter slideManager) {
		this.listSlideManager = slideManager;
	}

	@Override
	public int[] getBindOnClickViewsIds() {
		return listSlideManager.getBindOnClickViewsIds();
	}

}
