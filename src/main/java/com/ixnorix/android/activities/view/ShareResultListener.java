/*
 * Share callback for MySelfView that drives a progress dialog and toasts around one share. onStart
 * sets the dialog message and shows the dialog if it is not already visible. onResult, onError and
 * onCancel each dismiss the dialog if it is showing and then toast the outcome.
 */
package com.ixnorix.android.activities.view;

import android.app.Dialog;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {

    final MySelfView owner;

    ShareResultListener(MySelfView view) {
        owner = view;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        owner. userMenuPopup.setMessage("正在分享");
        // The isShowing check keeps a repeated onStart from showing the dialog twice, and the
        // context check skips showing when the owner has no context.
        if (owner. context != null && !owner. userMenuPopup.isShowing()) {
            owner. userMenuPopup.show();
            VdsAgent.showDialog((Dialog) owner. userMenuPopup);
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        if (owner. userMenuPopup.isShowing()) {
            owner. userMenuPopup.dismiss();
        }
        Toast toast = Toast.makeText(owner. context, "成功了", Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (owner. userMenuPopup.isShowing()) {
            owner. userMenuPopup.dismiss();
        }

        // The error toast names a missing app only for the WEIXIN, WEIXIN_CIRCLE and SINA
        // platforms; an error on any other platform closes the dialog without a message.
        if ((platform == SHARE_MEDIA.WEIXIN) || (platform == SHARE_MEDIA.WEIXIN_CIRCLE)) {
            Toast toast = Toast.makeText(owner. context, "未安装微信", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (platform == SHARE_MEDIA.SINA) {
            Toast toast = Toast.makeText(owner. context, "未安装新浪微博", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (owner. userMenuPopup.isShowing()) {
            owner. userMenuPopup.dismiss();
        }

        Toast toast = Toast.makeText(owner. context, "取消了", Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);

    }
}
