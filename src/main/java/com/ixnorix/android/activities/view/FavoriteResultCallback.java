/*
 * Receives favourite results and mirrors them into the body view's state and header icon.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.phone.callback.FavoriteCallback;

/**
 * 收藏结果的回调
 */
class FavoriteResultCallback implements FavoriteCallback {

    final ProductDetailBodyView bodyView;

    FavoriteResultCallback(ProductDetailBodyView bodyView) {
        this.bodyView = bodyView;
    }

    @Override
    public void favoriteResult(boolean isFavorite) {
        // Both callbacks do the same two things. They store the flag in isReady, which the next
        // FavoriteClickListener click passes to clickFavorite, and they update the header's
        // collected display.
        bodyView.isReady = isFavorite;
        bodyView.headerView.setCollected(isFavorite);
    }

    @Override
    public void loadFavoritResult(boolean isFavorite) {
        bodyView.isReady = isFavorite;
        bodyView.headerView.setCollected(isFavorite);
    }

}
