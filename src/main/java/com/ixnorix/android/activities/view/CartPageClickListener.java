/*
 * Opens the web shopping cart page by starting WebInfoActivity with the target URL passed as an
 * intent extra.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.request.ItripClient;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点击购物车进入购物车页面
 */
class CartPageClickListener implements View.OnClickListener {

    final ProductDetailBodyView bodyView;

    CartPageClickListener(ProductDetailBodyView bodyView) {
        this.bodyView = bodyView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The extra key is "url" and its value is the WAP host followed by "cart". Unlike the
        // booking listeners, this one starts the activity directly and does not go through
        // AppUtils.goToWebUrl.
        bodyView.context.startActivity(new Intent(bodyView.context,
                WebInfoActivity.class).putExtra("url",
                ItripClient.getsItripWapHost() + "cart"));
    }
}
