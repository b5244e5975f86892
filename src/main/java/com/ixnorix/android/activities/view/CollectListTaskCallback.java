/*
 * Logout listener tied to a CollectListView.CancelCollectTask; its completion handler ignores both
 * the success flag and the message.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class CollectListTaskCallback implements LoginLauncher.LogoutListener {
    final CollectListView.CancelCollectTask listener;

    CollectListTaskCallback(CollectListView.CancelCollectTask listener) {
        this.listener = listener;
    }

    @Override
    public void onFinished(boolean isSuccess, String message) {
    }
}
