/*
 * Page-change listener that keeps the image popup's counter text in step with the pager, mapping
 * the pager's huge virtual position back to an image index of the selected review entry.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.support.v4.view.ViewPager;

class ReviewPicPageListener implements ViewPager.OnPageChangeListener {
    final ReviewPicPopWindow popup;

    ReviewPicPageListener(ReviewPicPopWindow reviewpicpopwindow) {
        super();
        popup = reviewpicpopwindow;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With 5 images, virtual page 12 gives 12 % 5 = 2, shown as "3/5".
        position %= popup.dataList.get(popup.adapterPosition).getImages().size();
        int pageNumber = position + 1;
        popup.pageText.setText(pageNumber + "/" + popup.dataList.get(popup.adapterPosition).getImages().size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
