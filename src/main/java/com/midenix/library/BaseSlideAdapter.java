/*
 * Adds slide-item handling to a ListView adapter by forwarding every SlideManager call to one
 * ListSlideBinder built for this adapter; subclasses still supply the BaseAdapter data methods.
 */
package com.midenix.library;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * ListView 用的适配器基类，滑动项由 ListSlideBinder 管理
 */
public abstract class BaseSlideAdapter extends BaseAdapter implements SlideManager {

	/**
	 * One binder per adapter, so opened items are tracked for this list alone.
	 */
	private final SlideBinderBase slideBinder = new ListSlideBinder(this);

	@Override
	public void bindSlidePosition(View slideItemView, int position) {
		slideBinder.bindSlidePosition(slideItemView, position);
	}

	@Override
	public void bindSlideState(View slideItemView) {
		slideBinder.bindSlideState(slideItemView);
	}

	@Override
	public void setOnClickSlideItemListener(OnSlideItemClickListener onClickSlideItemListener) {
		slideBinder.setOnClickSlideItemListener(onClickSlideItemListener);
	}

	@Override
	public void closeAll() {
		slideBinder.closeAll();
	}
}
