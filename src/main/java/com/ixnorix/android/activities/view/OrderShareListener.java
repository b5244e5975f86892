/*
 * Share callbacks for the order detail share view. onStart shows the view's shareHelper loading
 * dialog; the result, error and cancel callbacks dismiss it if it is showing. Success and cancel
 * always show a toast. shareHelper must be set before any callback arrives, or the first access
 * throws NullPointerException.
 */
package com.ixnorix.android.activities.view;

import android.app.Dialog;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class OrderShareListener implements UMShareListener {

    final OrderDetailShareOwnView shareView;

    OrderShareListener(OrderDetailShareOwnView view) {
        this.shareView = view;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // The message is set before the context check, so shareHelper is needed even when the
        // context is null.
        this.shareView.shareHelper.setMessage("正在分享");
        // show is skipped while the dialog is already showing, so repeated start events do not
        // show it twice.
        if (this.shareView.context != null && !this.shareView.shareHelper.isShowing()) {
            LoadingDialog dialog = this.shareView.shareHelper;
            dialog.show();
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        if (this.shareView.shareHelper.isShowing()) {
            this.shareView.shareHelper.dismiss();
        }
        // Success dismisses the dialog at once here, unlike the delayed dismissal on the product
        // detail page.
        Toast toast = Toast.makeText(this.shareView.context, "成功了", Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (this.shareView.shareHelper.isShowing()) {
            this.shareView.shareHelper.dismiss();
        }
        // Error toasts carry the throwable's message and appear only for WEIXIN, WEIXIN_CIRCLE and
        // SINA. An error from any other platform only dismisses the dialog.
        if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (platform == SHARE_MEDIA.SINA) {
                Toast toast = Toast.makeText(this.shareView.context, t.getMessage(), Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            }
        } else {
            Toast toast = Toast.makeText(this.shareView.context, t.getMessage(), Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (this.shareView.shareHelper.isShowing()) {
            this.shareView.shareHelper.dismiss();
        }
        Toast toast = Toast.makeText(this.shareView.context, "取消了", Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);
    }
}
