/*
 * Toggles the favourite state of the loaded product through FavoriteManager.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.FavoriteManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 收藏按钮的监听器
 */
class FavoriteClickListener implements View.OnClickListener {

    final ProductDetailBodyView bodyView;

    final FavoriteManager favorHelper;

    FavoriteClickListener(ProductDetailBodyView bodyView, FavoriteManager favorHelper) {
        this.bodyView = bodyView;
        this.favorHelper = favorHelper;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        try {
            // The flag passed to setFavorState comes from getUserColletionEmpty: "1" when it is
            // true and "0" otherwise. clickFavorite then receives isReady, which
            // FavoriteResultCallback keeps up to date. Any exception in this block, including a
            // missing productDetailResult, is caught and the click then does nothing.
            if (bodyView.productDetailResult
                    .getProductDetailBaseInfo()
                    .getUserColletionEmpty()) {
                favorHelper.setFavorState("1");
            } else {
                favorHelper.setFavorState("0");
            }
            favorHelper.clickFavorite(bodyView.isReady);
        } catch (Exception e) {

        }
    }
}
