/*
 * Moves customer-service dialog work from the click handler onto the app's business handler.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.AppGlobals;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 产品详情页客服按钮的监听器（弹出客服对话框）
 */
class ProductDetailKefuClickListener implements View.OnClickListener {

    final ProductDetailBodyView bodyView;

    ProductDetailKefuClickListener(ProductDetailBodyView bodyView) {
        this.bodyView = bodyView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Posting means the dialog is built later, on the looper behind getBusinessHandler, after
        // onClick has returned. The task reads bodyView through this listener.
        AppGlobals.getBusinessHandler().post(new KefuDialogTask(this));
    }
}
