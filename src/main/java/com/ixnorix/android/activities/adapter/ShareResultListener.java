/*
 * Receives share outcomes for OrderListAdapter and drives the adapter's progressDialog. onStart
 * sets a fixed message and shows the dialog when the context is non-null and it is not already
 * showing, and onResult, onCancel and onError dismiss it if it is showing. Results and cancels
 * each show a long toast with fixed text, while errors show the throwable's message only for
 * WEIXIN, WEIXIN_CIRCLE and SINA and are silent otherwise. Every callback dereferences
 * progressDialog, so OrderShareClickListener must have created it before any callback arrives.
 */
package com.ixnorix.android.activities.adapter;

import android.app.Dialog;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final OrderListAdapter adapter;

    ShareResultListener(OrderListAdapter orderListAdapter) {
        this.adapter = orderListAdapter;
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
        if (this.adapter.progressDialog.isShowing()) {
            this.adapter.progressDialog.dismiss();
        }
        Toast toast = Toast.makeText(this.adapter.context, "\u53d6\u6d88\u4e86", Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);
    }

    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
        if (this.adapter.progressDialog.isShowing()) {
            this.adapter.progressDialog.dismiss();
        }
        if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            Toast toast = Toast.makeText(this.adapter.context, throwable.getMessage(), Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        if (shareMedia == SHARE_MEDIA.SINA) {
            Toast toast = Toast.makeText(this.adapter.context, throwable.getMessage(), Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
    }

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        if (this.adapter.progressDialog.isShowing()) {
            this.adapter.progressDialog.dismiss();
        }
        Toast toast = Toast.makeText(this.adapter.context, "\u6210\u529f\u4e86", Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);
    }

    @Override
    public void onStart(SHARE_MEDIA shareMedia) {
        this.adapter.progressDialog.setMessage("\u6b63\u5728\u5206\u4eab");
        // The isShowing check keeps a repeated onStart from showing the same dialog twice; the
        // dialog is then also reported to VdsAgent.
        if (this.adapter.context != null && !this.adapter.progressDialog.isShowing()) {
            com.ixnorix.android.activities.view.LoadingDialog loadingDialog = this.adapter.progressDialog;
            loadingDialog.show();
            VdsAgent.showDialog((Dialog)loadingDialog);
        }
    }
}
