/*
 * Reacts to the first login callback by starting a second login under the "ORDER_NO_LOGIN" tag.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.account.LoginLauncher.LogoutListener;

/**
 * 回调结束后以 ORDER_NO_LOGIN 发起登录
 */
class LoginResultCallback implements LogoutListener {
    final ProductDetailBodyView.LoginCheckTask owner;

    LoginResultCallback(ProductDetailBodyView.LoginCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished(boolean isSuccess, String userId) {
        // Both isSuccess and userId are ignored. The retry callback keeps a reference to this
        // object so it can reach owner.bodyView once the second login finishes.
        LoginLauncher.login(owner.bodyView.context,
                new LoginRetryCallback(this), "ORDER_NO_LOGIN");
    }

}
