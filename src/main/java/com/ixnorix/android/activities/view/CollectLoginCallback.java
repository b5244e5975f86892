/*
 * Once logout finishes, with any outcome, this starts a login on the collect list's context.
 * CollectLoginResultCallback then reruns the pending task or closes the screen.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class CollectLoginCallback implements LoginLauncher.LogoutListener {
    final CollectListView collectList;

    CollectLoginCallback(CollectListView collectList) {
        this.collectList = collectList;
    }

    @Override
    public void onFinished(boolean isSuccess, String message) {
        LoginLauncher.login(collectList.context, new CollectLoginResultCallback(this));
    }
}
