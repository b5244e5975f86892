/*
 * Click handler for the rolling headline text that opens the banner at the clicked index through
 * AppUtils.startAdpIntent.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.utils.AppUtils;

/**
 * @see MyVerticalRollingTextView#setOnItemClickListener
 */
class HandPickItemClickListener implements MyVerticalRollingTextView.OnItemClickListener {

    final HandPickView handPickView;

    HandPickItemClickListener(HandPickView handPickView) {
        this.handPickView = handPickView;
    }

    @Override
    public void onItemClick(MyVerticalRollingTextView textView, int currentIndex) {
        // currentIndex indexes banners directly, which works because HandPickView builds the
        // titles list from banners in the same order; a banner with a null URL is ignored.
        if (handPickView.banners.get(currentIndex).getUrl() != null) {
            handPickView.rollingTextView.setTag("攻略头条");
            AppUtils.startAdpIntent(handPickView.context, handPickView.banners.get(currentIndex));
        }

    }
}
