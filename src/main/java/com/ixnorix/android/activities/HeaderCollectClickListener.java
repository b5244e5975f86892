/*
 * Handles the favorite icon in the header built by HeaderCollectRunnable. It passes the activity's
 * current isProductFavorite to the shared FavoriteManager, whose HeaderCollectCallback stores the
 * toggled result.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.utils.FavoriteManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class HeaderCollectClickListener implements View.OnClickListener {
    final HeaderCollectRunnable runnable;
    final FavoriteManager favoriteHandler;

    HeaderCollectClickListener(HeaderCollectRunnable runnable, FavoriteManager favoriteHandler) {
        this.runnable = runnable;
        this.favoriteHandler = favoriteHandler;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        favoriteHandler.clickFavorite(runnable.activity.isProductFavorite);
    }
}
