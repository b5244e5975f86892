/*
 * Tracks which page a catalog ViewPager is on and, once scrolling settles, counts a view event
 * named after that page's category. The scroll and select callbacks both write the shared
 * pendingIndex, and the idle-state callback reads it.
 */
package com.ixnorix.android.activities.view;

import android.support.v4.view.ViewPager;

import com.renrovel.analytics.AnalyticsFacade;

/**
 * @See LoadCatalogTask
 */
class CategoryPageChangeListener implements ViewPager.OnPageChangeListener {

    final DiscoverView.LoadCatalogTask categoryAdapter;

    CategoryPageChangeListener(DiscoverView.LoadCatalogTask categoryAdapter) {
        this.categoryAdapter = categoryAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the leftmost page currently shown, so pendingIndex follows
        // the scroll until selection or idle fixes it.
        categoryAdapter.pendingIndex = position;
    }

    @Override
    public void onPageSelected(int position) {
        categoryAdapter.pendingIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // pendingIndex must be a valid index into discoverView.categories here; one event is
            // counted each time scrolling comes to rest.
            AnalyticsFacade.countView(categoryAdapter.discoverView.categories.get(categoryAdapter.pendingIndex).getCategoryName());
        }
    }
}
