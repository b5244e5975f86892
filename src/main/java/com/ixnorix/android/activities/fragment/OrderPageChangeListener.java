/*
 * Keeps OrderListFragment's selected tab and current page in step with the title indicator. On
 * each page selection it records the index, takes the matching view from pageViews, and asks that
 * view to load if it implements ViewLifecycle. Scroll callbacks are ignored.
 */
package com.ixnorix.android.activities.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixnorix.android.activities.view.callback.ViewLifecycle;

class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
    final OrderListFragment fragment;

    OrderPageChangeListener(OrderListFragment host) {
        this.fragment = host;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectedTab = position;
        fragment.currentView = fragment.pageViews.get(position);
        if (fragment.currentView instanceof ViewLifecycle)
            ((ViewLifecycle) fragment.currentView).initForLoad();
    }
}
