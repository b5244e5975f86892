package com.midenix.library;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理滑动项：记录已展开的项，绑定位置、滑动监听和点击事件
 */
abstract class SlideBinderBase implements SlideManager {

	/** Items that are open now; OpenedItemsTracker keeps it up to date. */
	final List<SlideItem> openedItems = new ArrayList<SlideItem>();

	OnSlideItemClickListener onSlideItemClickListener;

	@Override
	public void bindSlidePosition(View slideItemView, int position) {
		((SlideItem) slideItemView).setPostion(position);
	}

	/**
	 * Sets the state listener and reports clicks on the views of getBindOnClickViewsIds() through
	 * onClick, with the item's position at the time of the click.
	 */
	@Override
	public void bindSlideState(View slideItemView) {
		final SlideItem item = (SlideItem) slideItemView;
		item.setOnSlideStateListener(new OpenedItemsTracker(this));
		int[] ids = getBindOnClickViewsIds();
		if (ids == null) {
			return;
		}
		for (int id : ids) {
			View child = slideItemView.findViewById(id);
			if (child != null) {
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onSlideItemClickListener != null) {
							onSlideItemClickListener.onClick(item, v, item.getPostion());
						}
					}
				});
			}
		}
	}

	@Override
	public void setOnClickSlideItemListener(OnSlideItemClickListener onClickSlideItemListener) {
		this.onSlideItemClickListener = onClickSlideItemListener;
	}

	@Override
	public void closeAll() {
		for (SlideItem item : new ArrayList<SlideItem>(openedItems)) {
			item.close();
		}
		openedItems.clear();
	}

	void closeAllExcept(SlideItem except) {
		for (SlideItem item : new ArrayList<SlideItem>(openedItems)) {
			if (item != except) {
				item.close();
				openedItems.remove(item);
			}
		}
	}
}
