/*
 * Mirrors PrimaryPageChangeListener for the other pager by moving the top tab indicator to the
 * selected page. Only when that page differs from the shared tabIndex does it switch
 * otherInfoView's content for that tab and product.
 */
package com.ixnorix.android.activities.view;

import android.support.v4.view.ViewPager;

class SecondaryPageChangeListener implements ViewPager.OnPageChangeListener {
    final ProductSecondSkillBodyView outer;

    SecondaryPageChangeListener(ProductSecondSkillBodyView OuterClass) {
        this.outer = OuterClass;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {

        outer.topTitleIndicator.setCurrentItem(arg0);

        if (outer.tabIndex != arg0) {
            outer.otherInfoView.switchView(arg0, outer.productId);
            outer.tabIndex = arg0;
        }

    }
}
