/*
 * Continues an order after a login started by OrderClickListener. A successful login calls
 * goToOrder on the product view with the login type, and a failed one does nothing.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class OrderLoginCallback implements LoginLauncher.LogoutListener {
    final OrderClickListener outer;

    OrderLoginCallback(OrderClickListener OuterClass) {
        this.outer = OuterClass;
    }

    @Override
    public void onFinished(boolean result, String loginType) {
        if (result) {
            // 登录成功
            outer.outer.goToOrder(loginType);
        }
    }
}
