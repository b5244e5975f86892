/*
 * Umeng share callback for WebInfoActivity that drives the progress dialog and reports the outcome
 * to the page. onStart shows thirdLoginDialog. Each final callback dismisses the dialog if it is
 * showing, shows a toast and calls loadJsMethod with the stored jsMethodParmes: "1" on success,
 * "0" on error or cancel. ShareWapRunnable and WxMiniShareRunnable set thirdLoginDialog and
 * jsMethodParmes before they start a share.
 */
package com.ixnorix.android.activities;

import android.app.Dialog;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareListener implements UMShareListener {
    final WebInfoActivity activity;

    ShareListener(WebInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        activity.thirdLoginDialog.setMessage("正在分享");
        // The message is set even without a context, but the dialog is shown only when a context
        // exists and it is not already showing, so repeated starts do not show it twice.
        if (activity.mContext != null) {
            if (!activity.thirdLoginDialog.isShowing()) {
                activity.thirdLoginDialog.show();
                VdsAgent.showDialog((Dialog) activity.thirdLoginDialog);
            }
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        if (activity.thirdLoginDialog.isShowing()) {
            activity.thirdLoginDialog.dismiss();
        }
        Toast toast = Toast.makeText(activity.mContext, "成功了", Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);
        // Reports success to the JS function saved when the share began.
        activity.loadJsMethod(activity.jsMethodParmes, "1");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (activity.thirdLoginDialog.isShowing()) {
            activity.thirdLoginDialog.dismiss();
        }
        // Error text is shown only for WeChat, WeChat Moments and Sina; other platforms such as QQ
        // get no toast but still report failure.
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            Toast toast = Toast.makeText(activity.mContext, t.getMessage(), Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (platform == SHARE_MEDIA.SINA) {
            Toast toast = Toast.makeText(activity.mContext, t.getMessage(), Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
        // Failure and cancel both send "0", so the page cannot tell them apart.
        activity.loadJsMethod(activity.jsMethodParmes, "0");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (activity.thirdLoginDialog.isShowing()) {
            activity.thirdLoginDialog.dismiss();
        }
        Toast toast = Toast.makeText(activity.mContext, "取消了", Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);
        activity.loadJsMethod(activity.jsMethodParmes, "0");
    }
}
