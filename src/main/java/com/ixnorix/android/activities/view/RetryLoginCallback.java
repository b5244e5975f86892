/*
 * A callback for the login validation task that starts login again whatever result it receives.
 * RetryLoginFinishedCallback then continues to goToOrder if that second login succeeds.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.account.LoginLauncher;

class RetryLoginCallback implements LoginLauncher.LogoutListener {
    final ProductSecondSkillBodyView.LoginValidateTask task;

    RetryLoginCallback(ProductSecondSkillBodyView.LoginValidateTask task) {
        this.task = task;
    }

    @Override
    public void onFinished(boolean result, String loginType) {

        // 重新登录
        LoginLauncher.login(task.outer.context, new RetryLoginFinishedCallback(this),
                "ORDER_NO_LOGIN");

    }
}
