/*
 * Shows the second-skill bottom menu once the list scrolls past its first item and hides it again
 * at the top.
 */
package com.ixnorix.android.activities.view;

import android.view.View;
import android.widget.AbsListView;

class SecondSkillScrollListener implements AbsListView.OnScrollListener {

    final ProductSecondSkillBodyView secondSkillBodyView;
    /**
     * Starts at -1 so the first onScroll call, for any position, applies the visibility rule.
     */
    private int previousFirstVisibleItem;

    SecondSkillScrollListener(ProductSecondSkillBodyView secondSkillBodyView) {
        this.secondSkillBodyView = secondSkillBodyView;
        previousFirstVisibleItem = -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Work happens only when the first visible item changes, not on every pixel of scrolling.
        // For example, first item 3 makes a GONE menu VISIBLE, and first item 0 makes a VISIBLE
        // menu GONE.
        if (previousFirstVisibleItem != firstVisibleItem) {
            if (firstVisibleItem >= 1) {
                if (secondSkillBodyView.bottomMenuView.getVisibility() == View.GONE) {
                    secondSkillBodyView.bottomMenuView.setVisibility(View.VISIBLE);
                }
            } else {
                if (firstVisibleItem < 1) {
                    if (secondSkillBodyView.bottomMenuView.getVisibility() == View.VISIBLE) {
                        secondSkillBodyView.bottomMenuView.setVisibility(View.GONE);
                    }
                }
            }
            // Remembering the last position is what skips repeated calls at the same index.
            previousFirstVisibleItem = firstVisibleItem;
        }
    }
}
