/*
 * Opens ConfirmPayOrderActivity for the order attached to the clicked pay text, passing its id,
 * currency symbol and total price, with backOrderList set to true. Before starting the activity it
 * sets the static flags OrderListFragment.pendingReload and OrderListView.refreshing to true.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ConfirmPayOrderActivity;
import com.ixnorix.android.activities.fragment.OrderListFragment;
import com.ixnorix.android.activities.view.OrderListView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OrderEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ConfirmPayClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;

    ConfirmPayClickListener(OrderListAdapter orderListAdapter) {
        this.adapter = orderListAdapter;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        OrderListFragment.pendingReload = true;
        OrderListView.refreshing = true;
        // The R.id.orderId tag here must hold the whole OrderEntity.OrderList set by getView on
        // the pay text, not the Long that getView puts on the row view under the same key.
        OrderEntity.OrderList orderList = (OrderEntity.OrderList) view.getTag(R.id.orderId);
        Intent intent = new Intent(this.adapter.context, ConfirmPayOrderActivity.class);
        intent.putExtra("orderId", orderList.getOrderId());
        intent.putExtra("symbol", orderList.getSymbol());
        intent.putExtra("totalPrice", orderList.getTotalPrice());
        intent.putExtra("backOrderList", true);
        this.adapter.context.startActivity(intent);
    }
}
