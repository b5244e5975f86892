/*
 * Receives favorite state for HeaderCollectCartRunnable's FavoriteManager. Load and toggle results
 * both set isProductFavorite on the activity and mark the header icon as collected or not.
 */
package com.ixnorix.android.activities;

import com.ixnorix.android.phone.callback.FavoriteCallback;

class HeaderCartFavoriteCallback implements FavoriteCallback {
    final HeaderCollectCartRunnable runnable;

    HeaderCartFavoriteCallback(HeaderCollectCartRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void favoriteResult(boolean isFavorite) {
        runnable.activity.isProductFavorite = isFavorite;
        runnable.activity.headerView.setCollected(isFavorite);
    }

    @Override
    public void loadFavoritResult(boolean isFavorite) {
        runnable.activity.isProductFavorite = isFavorite;
        runnable.activity.headerView.setCollected(isFavorite);
    }
}
