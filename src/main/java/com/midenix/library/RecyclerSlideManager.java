/*
 * Forwards every SlideManager call to a RecyclerSlideBinder, as the list adapter does. It also
 * adds a scroll listener to each RecyclerView the adapter attaches to and removes it when the
 * adapter detaches.
 */
package com.midenix.library;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 用的适配器基类，滑动项由 RecyclerSlideBinder 管理；列表滚动时关闭全部滑动项
 */
public abstract class RecyclerSlideManager<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
		implements SlideManager {

	private final SlideBinderBase slideBinder = new RecyclerSlideBinder(this);
	/**
	 * The listener is kept as a single instance in a field, so removeOnScrollListener finds the
	 * same object that was added.
	 */
	private final RecyclerView.OnScrollListener scrollListener = new RecyclerScrollListener(this);

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Without the matching removal on detach, a RecyclerView would keep calling this listener
		// after the adapter is swapped out.
		recyclerView.addOnScrollListener(scrollListener);
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		recyclerView.removeOnScrollListener(scrollListener);
	}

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
