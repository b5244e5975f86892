/*
 * Opens the share dialog for the loaded product when its share data exists.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ProductShare;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点击分享的按钮的监听器
 */
class ShareClickListener implements View.OnClickListener {

    final ProductDetailBodyView bodyView;

    ShareClickListener(ProductDetailBodyView bodyView) {
        this.bodyView = bodyView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Every link in the chain is null-checked: detail result, base info and share entity. If
        // any is missing, for example before the detail has loaded, the click does nothing.
        if (bodyView.productDetailResult != null
                && bodyView.productDetailResult.getProductDetailBaseInfo() != null
                && bodyView.productDetailResult.getProductDetailBaseInfo()
                .getProductShare() != null) {
            ProductShare mShareEntity = bodyView.productDetailResult
                    .getProductDetailBaseInfo()
                    .getProductShare();
            bodyView.showShareDialog(mShareEntity);
        }
    }
}
