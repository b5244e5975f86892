/*
 * Completes the order flow once the second login succeeds.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher.LogoutListener;

class LoginRetryCallback implements LogoutListener {
    final LoginResultCallback outerCallback;

    LoginRetryCallback(LoginResultCallback loginResultCallback) {
        outerCallback = loginResultCallback;
    }

    @Override
    public void onFinished(boolean isSuccess, String userId) {
        // Only a successful login calls goToOrder with the returned userId. A failed login ends
        // the chain with no feedback.
        if (isSuccess) {
            outerCallback.owner.bodyView.goToOrder(userId);
        }
    }
}
