/*
 * Login callback that deliberately does nothing with the result of a login started from a
 * favourite task.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher.LogoutListener;

class NoOpLoginCallback implements LogoutListener {

    final ProductDetailBodyView.FavoriteTask owner;

    NoOpLoginCallback(ProductDetailBodyView.FavoriteTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished(boolean isSuccess, String userId) {
    }

}
