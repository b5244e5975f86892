/*
 * Shows the body view's loadingDialog when sharing starts and takes it down on result, error or
 * cancel. After success, the dialog stays up and a ShareDismissRunnable is posted to the main
 * handler to dismiss it 5000 ms later; error and cancel dismiss it at once. Error toasts appear
 * only for WEIXIN, WEIXIN_CIRCLE and SINA, while cancel always toasts.
 */
package com.ixnorix.android.activities.view;

import android.app.Dialog;
import android.widget.Toast;

import com.ixnorix.android.utils.AppGlobals;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share callbacks for the product detail page. loadingDialog must exist before sharing starts.
 */
class ProductShareListener implements UMShareListener {

    final ProductDetailBodyView bodyView;

    ProductShareListener(ProductDetailBodyView view) {
        this.bodyView = view;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        this.bodyView.loadingDialog.setMessage("正在分享");
        // show is skipped while the dialog is already showing, so repeated start events do not
        // show it again.
        if (this.bodyView.context != null && !this.bodyView.loadingDialog.isShowing()) {
            LoadingDialog dialog = this.bodyView.loadingDialog;
            dialog.show();
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        if (bodyView.loadingDialog.isShowing()) {
            // Nothing is posted if the dialog is already hidden. When it is showing, it stays
            // visible for five seconds after success.
            AppGlobals.getMainHandler().postDelayed(new ShareDismissRunnable(this), 5000L);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (bodyView.loadingDialog.isShowing()) {
            bodyView.loadingDialog.dismiss();
        }
        if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (platform == SHARE_MEDIA.SINA) {
                Toast toast = Toast.makeText(bodyView.context, t.getMessage(), Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            }
        } else {
            Toast toast = Toast.makeText(bodyView.context, t.getMessage(), Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (bodyView.loadingDialog.isShowing()) {
            bodyView.loadingDialog.dismiss();
        }
        Toast toast = Toast.makeText(bodyView.context, "取消了", Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);
    }
}
