/*
 * Scroll listener for the product detail list. On each distance change, it decides which title
 * bars are visible, which tab is selected and how the header looks. Every decision compares
 * on-screen view positions with the header's height and ignores the y values passed in. Three
 * independent checks run in order: title visibility, tab selection and header style.
 */
package com.ixnorix.android.activities.view;

import android.view.View;
import android.widget.AbsListView;

import com.ixnorix.android.activities.scroll.ScrollCallback;
import com.ixnorix.android.phone.R;

class ScrollDistanceListener implements ScrollCallback.DistanceListener {

    final ProductDetailBodyView bodyView;

    ScrollDistanceListener(ProductDetailBodyView view) {
        this.bodyView = view;
    }

    @Override
    public void onScrollDistanceChanged(int y, int oldY) {
        // When firstTitle is null or its top is exactly 0, title visibility is left unchanged.
        if (bodyView.firstTitle != null && bodyView.firstTitle.getTop() != 0) {
            // Below the header, firstTitle shows and secondTitle hides. At or above it, for
            // example a top of 80 against a header height of 100, the two swap.
            if (bodyView.firstTitle.getTop() > bodyView.headerView.getHeight()) {
                bodyView.firstTitle.setVisibility(View.VISIBLE);
                bodyView.secondTitle.setVisibility(View.GONE);
                bodyView.goBack.setVisibility(View.VISIBLE);
            } else {
                bodyView.firstTitle.setVisibility(View.GONE);
                bodyView.secondTitle.setVisibility(View.VISIBLE);
                if (bodyView.thirdTitle != null && bodyView.thirdTitle.getTop() != 0) {
                    // If thirdTitle is at or below the header bottom, it is shrunk to 20 px and
                    // hidden while secondTitle stays. If it is above, it grows to 45 px and shows
                    // while secondTitle hides. The list is invalidated after each size change.
                    if (bodyView.thirdTitle.getTop() >= bodyView.headerView.getHeight()) {
                        bodyView.secondTitle.setVisibility(View.VISIBLE);
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(0, 20);
                        bodyView.thirdTitle.setLayoutParams(params);
                        bodyView.listView.invalidate();
                        bodyView.thirdTitle.setVisibility(View.GONE);
                    } else {
                        bodyView.secondTitle.setVisibility(View.GONE);
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(0, 45);
                        bodyView.thirdTitle.setLayoutParams(params);
                        bodyView.listView.invalidate();
                        bodyView.thirdTitle.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The first tab stays selected while introduces' bottom is below header plus tab bar.
        // Otherwise the second tab is selected.
        if (bodyView.introduces != null && bodyView.introduces.getBottom() > bodyView.secondTitle.getHeight() + bodyView.headerView.getHeight()) {
            // For example, with a header of 100 and a tab bar of 40, an introduces bottom of 141
            // keeps tab 1 and a bottom of 140 selects tab 2. A null introduces also selects tab 2.
            bodyView.secondTitle.setSelectPostion(1);
        } else {
            bodyView.secondTitle.setSelectPostion(2);
        }

        // Once promotionTitle reaches the top, the header gets a solid color and title and the
        // back layout shows. Otherwise the shaped drawable and an empty title return.
        if (bodyView.promotionTitle.getTop() <= 0) {
            // promotionTitle is read without a null check, so it must be set before scrolling
            // starts. A top of exactly 0 already counts as reached.
            bodyView.goBack.setVisibility(View.VISIBLE);
            bodyView.headerView.setBackgroundColor(bodyView.getResources().getColor(R.color.itrip_blue_color));
            bodyView.headerView.getHeaderTxt().setText("产品详情");
        } else {
            bodyView.goBack.setVisibility(View.GONE);
            bodyView.headerView.setBackground(bodyView.getResources().getDrawable(R.drawable.product_header_shape));
            bodyView.headerView.getHeaderTxt().setText("");
        }
    }
}
