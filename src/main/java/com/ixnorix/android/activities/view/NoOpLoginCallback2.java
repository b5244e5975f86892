/*
 * A login-finished callback held by a favorite task that ignores both the result and the login
 * type. Finishing that login therefore triggers nothing further.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class NoOpLoginCallback2 implements LoginLauncher.LogoutListener {
    final ProductSecondSkillBodyView.FavoriteTask outer;

    NoOpLoginCallback2(ProductSecondSkillBodyView.FavoriteTask OuterClass) {
        this.outer = OuterClass;
    }

    @Override
    public void onFinished(boolean result, String loginType) {
    }
}
