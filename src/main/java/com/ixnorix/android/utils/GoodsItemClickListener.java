/*
 * Click handler for a rendered goods message: reports the click to the GrowingIO agent, then opens
 * the goods URL with the context held by GoodsMessageListener.
 */
package com.ixnorix.android.utils;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class GoodsItemClickListener implements View.OnClickListener {
    final GoodsMessageListener listener;

    GoodsItemClickListener(GoodsMessageListener listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        AppUtils.goToWebUrl(this.listener.context, this.listener.goodsUrl);
    }
}
