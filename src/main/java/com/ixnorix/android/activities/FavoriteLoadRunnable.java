/*
 * Builds a FavoriteManager for the product id, converted to an integer, with a
 * FavoriteLoadCallback. It then loads the stored favorite state and straight away toggles it using
 * the activity's current flag.
 */
package com.ixnorix.android.activities;

import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.FavoriteManager;

class FavoriteLoadRunnable implements Runnable{
    final WebInfoActivity activity;
    final String productId;

    FavoriteLoadRunnable(WebInfoActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void run() {
        FavoriteLoadCallback callback = new FavoriteLoadCallback(this);
        FavoriteManager favoriteHandler = new FavoriteManager(activity.mContext, AppUtils.convertInteger(productId), callback);
        favoriteHandler.initLoadFavorite();
        // Passes isProductFavorite as it is now; the load result updates that flag only when its
        // callback runs.
        favoriteHandler.clickFavorite(activity.isProductFavorite);
    }

}
