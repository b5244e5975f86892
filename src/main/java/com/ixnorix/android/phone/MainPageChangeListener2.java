package com.ixnorix.android.phone;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps the tab bar, the home header and the shown page in step with the pager.
 */
class MainPageChangeListener2 implements ViewPager.OnPageChangeListener {
    final Main main;

    MainPageChangeListener2(Main main) {
        this.main = main;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        main.currentPageType = position;
        main.mainTab.SetCurrentPager(position);
        // The search header belongs to the home page.
        main.headerView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (position == 2 && main.discoverView != null) {
            main.discoverView.initForLoad();
        } else if (position == 3 && main.tripView != null) {
            main.tripView.initForLoad();
        } else if (position == 4 && main.mySelfView != null) {
            main.mySelfView.initForLoad();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
