/*
 * Resumes a favorite click after the login that FavoriteManager.clickFavorite starts for a
 * logged-out user. On success it repeats clickFavorite's decision; a failed login does nothing.
 */
package com.ixnorix.android.utils;

import com.ixnorix.android.account.LoginLauncher;

class FavoriteLoginCallback implements LoginLauncher.LogoutListener {
    final FavoriteManager manager;
    /**
     * Holds the isFavorite flag from clickFavorite, so true means the product is favorited and
     * leads to removal.
     */
    final boolean isAdd;

    FavoriteLoginCallback(FavoriteManager manager, boolean isAdd) {
        this.manager = manager;
        this.isAdd = isAdd;
    }

    @Override
    public void onFinished(boolean success, String msg) {
        if (success) {
            if (manager.validateResult != null && manager.validateResult.isSuccess()) {
                if (isAdd) {
                    manager.removeFavorite();
                } else {
                    manager.addFavorite();
                }
            } else {
                // With no successful validation yet, it only refreshes the state, and the user
                // must click again to toggle.
                manager.validateFavorite();
            }
        }
    }
}
