/*
 * Logout listener tied to a CollectListView.RemoveProductTask; its completion handler ignores both
 * the success flag and the message.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class CollectListSecondTaskCallback implements LoginLauncher.LogoutListener {
    final CollectListView.RemoveProductTask listener;

    CollectListSecondTaskCallback(CollectListView.RemoveProductTask listener) {
        this.listener = listener;
    }

    @Override
    public void onFinished(boolean isSuccess, String message) {
    }
}
