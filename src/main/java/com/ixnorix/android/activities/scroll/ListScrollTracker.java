package com.ixnorix.android.activities.scroll;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll listener of a ListView that works out how far the list has scrolled from its top, from
 * the heights of the rows it has seen, and tells a listener when that changes.
 */
public class ListScrollTracker implements AbsListView.OnScrollListener {

    public interface OnScrollDistanceListener {
        void onScrollDistanceChanged(int y, int oldY);
    }

    private final SparseIntArray itemHeights = new SparseIntArray();
    private OnScrollDistanceListener scrollDistanceListener;
    private int lastY;

    public void setScrollDistanceListener(OnScrollDistanceListener listener) {
        this.scrollDistanceListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < view.getChildCount(); i++) {
            itemHeights.put(firstVisibleItem + i, view.getChildAt(i).getHeight());
        }
        View first = view.getChildAt(0);
        int y = -first.getTop();
        for (int i = 0; i < firstVisibleItem; i++) {
            y += itemHeights.get(i);
        }
        if (y != lastY) {
            int oldY = lastY;
            lastY = y;
            if (scrollDistanceListener != null) {
                scrollDistanceListener.onScrollDistanceChanged(y, oldY);
            }
        }
    }
}
