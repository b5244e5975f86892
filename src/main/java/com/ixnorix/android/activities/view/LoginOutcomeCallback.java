/*
 * Handles the result of the login started by LoginFlowCallback. On success it reloads the order
 * detail through the parent's body view; on failure it finishes the hosting activity.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;

import com.ixnorix.android.account.LoginLauncher;

class LoginOutcomeCallback implements LoginLauncher.LogoutListener {

    final LoginFlowCallback parent;

    LoginOutcomeCallback(LoginFlowCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished(boolean callbackSuccess, String callbackError) {
        // The failure branch casts the context to Activity, so a context of any other type throws
        // ClassCastException.
        if (callbackSuccess) {
            this.parent.bodyView.loadOrderDetail();
        } else {
            ((Activity)this.parent.bodyView.context).finish();
        }
    }
}
