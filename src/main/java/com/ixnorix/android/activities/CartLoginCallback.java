/*
 * Handles the login result for the header cart button. After a successful login it opens
 * WebInfoActivity at the ItripClient wap host plus "cart". If isLogin is false nothing happens,
 * and the token is never read.
 */
package com.ixnorix.android.activities;

import android.content.Intent;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.request.ItripClient;

class CartLoginCallback implements LoginLauncher.LogoutListener {
    final HeaderCartClickListener clickListener;

    CartLoginCallback(HeaderCartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFinished(boolean isLogin, String token) {
        if (isLogin) {
            clickListener.runnable.activity.mContext.startActivity(new Intent(
                    clickListener.runnable.activity.mContext, WebInfoActivity.class).putExtra("url", ItripClient.getsItripWapHost() + "cart"));
        }
    }
}
