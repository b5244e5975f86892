/*
 * Keeps OrderListFragment's tab icons and page analytics in step with its ViewPager. pageIndex is
 * written while scrolling and on selection, and is read once the pager settles to count a view of
 * that page's order type.
 */
package com.ixnorix.android.activities.fragment;

import android.support.v4.view.ViewPager;

import com.renrovel.analytics.AnalyticsFacade;

class OrderPageChangeListener2 implements ViewPager.OnPageChangeListener {
    final OrderListFragment fragment;

    OrderPageChangeListener2(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the leftmost visible page here, so during a swipe pageIndex can hold
        // the page being left.
        fragment.pageIndex = position;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.pageIndex = position;
        // All four icons are reset before the chosen one is highlighted. The three icon arrays
        // need at least four entries, and position must be below four.
        fragment.tabIcons[0].setBackgroundResource(fragment.tabIconsNormal[0]);
        fragment.tabIcons[1].setBackgroundResource(fragment.tabIconsNormal[1]);
        fragment.tabIcons[2].setBackgroundResource(fragment.tabIconsNormal[2]);
        fragment.tabIcons[3].setBackgroundResource(fragment.tabIconsNormal[3]);
        fragment.tabIcons[position].setBackgroundResource(fragment.tabIconsSelected[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // The data list of orderTypeResult must have an entry at pageIndex when the pager
            // comes to rest.
            AnalyticsFacade.countView(fragment.orderTypeResult.getDataList().get(fragment.pageIndex).getName());
        }
    }
}
