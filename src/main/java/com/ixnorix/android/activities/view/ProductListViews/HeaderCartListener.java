/*
 * Click handler for the product list header's cart icon that opens the cart page in a web
 * activity.
 */
package com.ixnorix.android.activities.view.ProductListViews;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.request.ItripClient;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class HeaderCartListener implements View.OnClickListener{
     final ProductListHeaderView headerView;

     HeaderCartListener(ProductListHeaderView headerView){
        this.headerView = headerView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the GrowingIO agent first.
        VdsAgent.onClick(this, v);
        // The URL is the ItripClient wap host plus "cart", sent as the "url" extra and started
        // from the header's context.
        headerView.context.startActivity(new Intent(headerView.context,WebInfoActivity.class).putExtra("url", ItripClient.getsItripWapHost() + "cart"));
    }

}
