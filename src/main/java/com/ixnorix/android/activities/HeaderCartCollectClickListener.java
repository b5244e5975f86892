/*
 * Handles the favorite icon in the header built by HeaderCollectCartRunnable. It toggles through
 * the FavoriteManager shared with that runnable, whose HeaderCartFavoriteCallback writes the new
 * state back.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.utils.FavoriteManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class HeaderCartCollectClickListener implements View.OnClickListener {
    final HeaderCollectCartRunnable runnable;
    final FavoriteManager favoriteHandler;

    HeaderCartCollectClickListener(HeaderCollectCartRunnable runnable, FavoriteManager favoriteHandler) {
        this.runnable = runnable;
        this.favoriteHandler = favoriteHandler;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The flag is read at click time, so each click works from the latest state the callback
        // stored.
        favoriteHandler.clickFavorite(runnable.activity.isProductFavorite);
    }
}
