/*
 * Keeps the bottom tab indicator in step with the pager. Only when the selected page differs from
 * the shared tabIndex does it ask otherInfoView to switch content for that tab and product, then
 * store the new index.
 */
package com.ixnorix.android.activities.view;

import android.support.v4.view.ViewPager;

class PrimaryPageChangeListener implements ViewPager.OnPageChangeListener {
    final ProductSecondSkillBodyView outer;

    PrimaryPageChangeListener(ProductSecondSkillBodyView OuterClass) {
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

        outer.bottomTitleIndicator.setCurrentItem(arg0);

        if (outer.tabIndex != arg0) {
            outer.otherInfoView.switchView(arg0, outer.productId);
            outer.tabIndex = arg0;
        }

    }
}
