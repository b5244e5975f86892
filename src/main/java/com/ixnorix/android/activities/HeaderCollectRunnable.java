/*
 * Sets up the activity header with an optional favorite icon and no cart, and must run on the UI
 * thread because it changes views. A positive product id is saved to AppPrefs first. If the header
 * is shown with collect enabled, one FavoriteManager loads the initial state into
 * HeaderCollectCallback and is handed to the click listener.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.FavoriteManager;

class HeaderCollectRunnable implements Runnable {
    final WebInfoActivity activity;
    final String productId;
    final boolean headerShow;
    final boolean isNeedShowCollect;
    final String title;

    HeaderCollectRunnable(WebInfoActivity activity, String productId, boolean headerShow, boolean isNeedShowCollect, String value) {
        this.activity = activity;
        this.productId = productId;
        this.headerShow = headerShow;
        this.isNeedShowCollect = isNeedShowCollect;
        this.title = value;
    }

    @Override
    public void run() {
        // Ids that convert to zero or less, such as "0", are not saved.
        if (AppUtils.convertInteger(productId) > 0) {
            AppPrefs.putProductId(String.valueOf(productId));
        }
        if (headerShow) {
            activity.headerView.setVisibility(View.VISIBLE);
            if (isNeedShowCollect) {
                activity.headerView.initWithLeftImageMidTextRightCollect(title);
                HeaderCollectCallback callback = new HeaderCollectCallback(this);
                FavoriteManager favoriteHandler = new FavoriteManager(activity.mContext,
                        AppUtils.convertInteger(productId), callback);
                // Loading first lets the icon show the stored state before any click toggles it.
                favoriteHandler.initLoadFavorite();
                activity.headerView.setHeaderCollectClickListener(new HeaderCollectClickListener(this, favoriteHandler));
            } else {
                // With collect off, the header keeps only the left image and the title.
                activity.headerView.initWithLeftImageMidText(title);
            }
        } else {
            activity.headerView.setVisibility(View.GONE);
        }
    }
}
