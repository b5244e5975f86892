/*
 * Receives favorite state from the FavoriteManager built in FavoriteLoadRunnable. Both the initial
 * load result and a toggle result store the flag on the activity and update the header's collected
 * icon.
 */
package com.ixnorix.android.activities;

import com.ixnorix.android.phone.callback.FavoriteCallback;

class FavoriteLoadCallback implements FavoriteCallback {
    final FavoriteLoadRunnable runnable;

    FavoriteLoadCallback(FavoriteLoadRunnable runnable) {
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
