/*
 * ViewPager for a looping adapter: setAdapter and setCurrentItem assume the adapter is a
 * LoopPagerAdapter and read its getRealCount. The first move from a low index jumps to a base
 * index of 100 times the real count. After that, each request moves by the shortest circular
 * distance worked out by computeOffset.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ixnorix.android.utils.LogUtils;

public class LoopViewPager extends ViewPager {
    private static final String TAG = "LoopViewPager";

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        setAdapter(adapter, 0);
    }

    /**
     * A non-null adapter of any other type makes the cast throw. An adapter with a real count of
     * zero is set, but no page is selected.
     */
    public void setAdapter(PagerAdapter adapter, int position) {
        LogUtils.debug(TAG, "setAdapter: " + adapter);
        super.setAdapter(adapter);
        LogUtils.debug(TAG, "after super.setAdapter: " + adapter);
        if (adapter != null && ((LoopPagerAdapter) adapter).getRealCount() > 0) {
            setCurrentItem(position);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        LogUtils.debug(TAG, "LoopViewPager.setCurrentItem: " + item);
        // getRealCount must be positive here, because item % count divides by it.
        int count = ((LoopPagerAdapter) getAdapter()).getRealCount();
        int oldItem = getCurrentItem();
        int setItem = 0;
        // An index under 10 is read as not yet placed; for example, a count of 3 and item 4 give
        // 300 + 1 = 301.
        if (oldItem < 10) {
            int baseItem = getBaseIndex();
            setItem = baseItem + (item % count);
        } else {
            int oldTempItem = oldItem % count;
            int newTempItem = item % count;
            int offset = computeOffset(oldTempItem, newTempItem, count);
            LogUtils.debug(TAG, "offset: " + offset);
            // The requested page is already shown, so nothing moves.
            if (offset == 0) {
                return;
            }
            // With four pages, a move of exactly two does two arrowScroll calls in that direction
            // before the final setCurrentItem.
            if (count == 4) {
                if (offset == 2) {
                    arrowScroll(FOCUS_RIGHT);
                    arrowScroll(FOCUS_RIGHT);
                } else if (offset == -2) {
                    arrowScroll(FOCUS_LEFT);
                    arrowScroll(FOCUS_LEFT);
                }
            }
            setItem = oldItem + offset;
        }
        LogUtils.debug(TAG, "ViewPager.setCurrentItem: " + item);
        super.setCurrentItem(setItem);
    }

    /**
     * 计算新旧index 之间的距离
     * 
     * @param oldIndex
     * @param newIndex
     * @param count
     * @return offset，offset > 0 表示从左往右滑动；offset < 0表示从右往左滑动
     */
    private int computeOffset(int oldIndex, int newIndex, int count) {
        LogUtils.debug(TAG, "oldIndex: " + oldIndex + " newIndex: " + newIndex);
        int temp = oldIndex - newIndex;
        int sign = (temp < 0) ? -1 : 1;
        int distance = Math.abs(oldIndex - newIndex);
        // For count 5, old 4 and new 1, temp is 3 and distance is 3, which is more than 2, so the
        // result is 1 × (5 − 3) = 2, going forward through 0 to 1. For old 1 and new 3, distance 2
        // ≤ 2 gives −(−2) = 2.
        return distance <= (count / 2) ? -temp : sign * (count - distance);
    }

    private int getBaseIndex() {
        int index = 0;
        if (getAdapter() instanceof LoopPagerAdapter) {
            int count = ((LoopPagerAdapter) getAdapter()).getRealCount();
            // 100 times the real count keeps the base index a multiple of count, so adding item %
            // count lands on the matching page.
            index = 100 * count;
        }
        return index;
    }
}
