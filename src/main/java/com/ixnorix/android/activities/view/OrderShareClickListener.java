/*
 * Click handler for the order share area that picks an action from the share info status. Statuses
 * 1 and 2 open the same share dialog, 3 opens WinActivity, and any other value does nothing beyond
 * replacing the loading dialog.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.WinActivity;
import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class OrderShareClickListener implements View.OnClickListener {

    final OrderDetailShareOwnView shareView;

    OrderShareClickListener(OrderDetailShareOwnView view) {
        this.shareView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int status = this.shareView.shareInfo.getStatus();
        // A new LoadingDialog replaces shareHelper on every click, before the status check. This
        // means OrderShareListener, which reads shareHelper in every callback, has a dialog once
        // any click here has run.
        this.shareView.shareHelper = new LoadingDialog(this.shareView.context);
        if (status == 1) {
            // The dialog gets the share info's message and poster plus the view's shareText and
            // shareListener. Status 2 below makes exactly the same call.
            DialogUtils.showOrderShareV2Dialog(this.shareView.context,
                    this.shareView.shareInfo.getMessage(), this.shareView.shareInfo.getPoster(),
                    this.shareView.shareText, this.shareView.shareListener);
        } else if (status == 2) {
            DialogUtils.showOrderShareV2Dialog(this.shareView.context,
                    this.shareView.shareInfo.getMessage(), this.shareView.shareInfo.getPoster(),
                    this.shareView.shareText, this.shareView.shareListener);
        } else if (status == 3) {
            Intent intent = new Intent(this.shareView.context, WinActivity.class);
            this.shareView.context.startActivity(intent);
        }
    }
}
