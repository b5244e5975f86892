/*
 * Receives favorite state for HeaderCollectRunnable's FavoriteManager. Load and toggle results
 * both store the flag on the activity and update the header's collected icon.
 */
package com.ixnorix.android.activities;

import com.ixnorix.android.phone.callback.FavoriteCallback;

class HeaderCollectCallback implements FavoriteCallback {
    final HeaderCollectRunnable runnable;

    HeaderCollectCallback(HeaderCollectRunnable runnable) {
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
