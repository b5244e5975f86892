/*
 * Opens the cart web page from the header's cart icon. The listener holds the header view only to
 * reach its context. onClick first passes the click to VdsAgent, then starts WebInfoActivity with
 * a "url" extra made of ItripClient.getsItripWapHost() with "cart" appended directly.
 */
package com.ixnorix.android.activities.view.headerView;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.request.ItripClient;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Cart icon of the wanle preset: opens the cart page of the wap site.
 */
class ArrowAnimationListener implements View.OnClickListener {
    final ProductDetailHeaderView headerView;

    ArrowAnimationListener(ProductDetailHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        headerView.context.startActivity(new Intent(headerView.context,
                WebInfoActivity.class).putExtra("url", ItripClient.getsItripWapHost() + "cart"));
    }
}
