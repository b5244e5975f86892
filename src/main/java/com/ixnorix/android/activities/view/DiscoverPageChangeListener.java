/*
 * Page change listener for the discover pager. While page 0 is being scrolled, it asks the view
 * pager and its parent views not to intercept touch events, so an outer scroller does not take the
 * horizontal swipe.
 */
package com.ixnorix.android.activities.view;

import android.support.v4.view.ViewPager;

class DiscoverPageChangeListener implements ViewPager.OnPageChangeListener {
    final DiscoverPagerView DiscoverPagerView;

    DiscoverPageChangeListener(DiscoverPagerView view) {
        this.DiscoverPagerView = view;
    }

    /**
     * Page selection and scroll state changes need no handling.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0) {
            this.DiscoverPagerView.viewPager.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
