/*
 * When notified that a logout finished, starts a login from the order detail body view's context,
 * whatever the success flag and error message are.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class LoginFlowCallback implements LoginLauncher.LogoutListener {

    final OrderDetailBodyView bodyView;

    LoginFlowCallback(OrderDetailBodyView view) {
        this.bodyView = view;
    }

    @Override
    public void onFinished(boolean success, String errorMsg) {
        LoginLauncher.login(bodyView.context, new LoginOutcomeCallback(this));
    }
}
