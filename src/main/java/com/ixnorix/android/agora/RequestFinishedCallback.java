/*
 * Listener for a LoginLauncher result: on success it posts DelayedJoinRunnable to the main handler
 * to join the call one second later; on failure it ends the call at once; the message is not used.
 */
package com.ixnorix.android.agora;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.utils.AppGlobals;

/**
 * 请求完成后的回调：成功时延迟一秒加入通话，否则结束通话。
 */
class RequestFinishedCallback implements LoginLauncher.LogoutListener {
    final ChannelActivity activity;

    RequestFinishedCallback(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(boolean success, String message) {
        if (success) {
            // The delay is 1000 ms, and the runnable reaches the activity through this callback.
            AppGlobals.getMainHandler().postDelayed(new DelayedJoinRunnable(this), 1000L);
        } else {
            activity.endCall();
        }
    }
}
