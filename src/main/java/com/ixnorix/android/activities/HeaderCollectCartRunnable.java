/*
 * Sets up the activity header for a product page with optional favorite and cart icons. It touches
 * views, so it must run on the UI thread. It first records a positive product id, then picks a
 * layout from headerShow, isNeedShowCollect and isNeedShowCart. When favorites are shown, each run
 * creates one FavoriteManager. That manager loads the initial state through
 * HeaderCartFavoriteCallback and is shared with the click listener, so toggles and loads update
 * the same activity flag.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.FavoriteManager;

class HeaderCollectCartRunnable implements Runnable {
    final WebInfoActivity activity;
    final String productId;
    final boolean headerShow;
    final boolean isNeedShowCollect;
    final boolean isNeedShowCart;
    final String title;

    HeaderCollectCartRunnable(WebInfoActivity activity, String productId, boolean headerShow, boolean isNeedShowCollect, boolean isNeedShowCart, String title) {
        this.activity = activity;
        this.productId = productId;
        this.headerShow = headerShow;
        this.isNeedShowCollect = isNeedShowCollect;
        this.isNeedShowCart = isNeedShowCart;
        this.title = title;
    }

    @Override
    public void run() {
        // Saves only ids whose converted value is above zero, so "1024" is stored and "0" is not.
        if (AppUtils.convertInteger(productId) > 0) {
            AppPrefs.putProductId(String.valueOf(productId));
        }

        if (headerShow) {
            activity.headerView.setVisibility(View.VISIBLE);
            if (isNeedShowCollect) { // 显示收藏和购物车
                // The cart icon appears only next to the favorite icon; when collect is off,
                // isNeedShowCart has no effect.
                if (isNeedShowCart) {
                    activity.headerView.initWithLeftImageMidTextRightCollectAndCart(title);
                    activity.headerView.setHeaderCartClickListener(new HeaderCartClickListener(this));
                } else {
                    activity.headerView.initWithLeftImageMidTextRightCollect(title);
                }
                HeaderCartFavoriteCallback callback = new HeaderCartFavoriteCallback(this);
                FavoriteManager favoriteHandler = new FavoriteManager(activity.mContext,
                        AppUtils.convertInteger(productId), callback);
                // Requests the stored state before the click handler is attached; the answer
                // arrives through the callback.
                favoriteHandler.initLoadFavorite();
                // The listener keeps this same manager, so a click toggles the state that was just
                // loaded.
                activity.headerView.setHeaderCollectClickListener(new HeaderCartCollectClickListener(this, favoriteHandler));
            } else {
                activity.headerView.initWithLeftImageMidText(title);
            }
        } else {
            activity.headerView.setVisibility(View.GONE);
        }
    }
}
