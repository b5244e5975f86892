/*
 * Opens WebInfoActivity with a url extra made of the wap host, the letter p and the id of the
 * captured order's first product, so host H and id 88 give Hp88. getView attaches this listener
 * only after checking that the product list is non-empty, which the get(0) call relies on.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.phone.provider.entity.OrderEntity;
import com.ixnorix.android.request.ItripClient;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProductWebClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final OrderEntity.OrderList order;

    ProductWebClickListener(OrderListAdapter orderListAdapter, OrderEntity.OrderList orderList) {
        this.adapter = orderListAdapter;
        this.order = orderList;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent = new Intent(this.adapter.context, WebInfoActivity.class);
        intent.putExtra("url", ItripClient.getsItripWapHost() + "p" + this.order.getProducts().get(0).getProductId());
        this.adapter.context.startActivity(intent);
    }
}
