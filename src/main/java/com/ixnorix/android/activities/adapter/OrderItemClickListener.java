/*
 * Opens OrderDetailActivity for a tapped order row, passing the order id, the product list of the
 * order at this listener's position and isFromList set to true, after setting the static
 * OrderListFragment.pendingReload flag.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.OrderDetailActivity;
import com.ixnorix.android.activities.fragment.OrderListFragment;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.Serializable;

class OrderItemClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final int position;

    OrderItemClickListener(OrderListAdapter orderListAdapter, int n) {
        this.adapter = orderListAdapter;
        this.position = n;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        OrderListFragment.pendingReload = true;
        // On the row view this tag is a Long, while the pay text carries the whole order under the
        // same key, so the cast depends on which view the listener sits on.
        Long orderId = (Long) view.getTag(R.id.orderId);
        Intent intent = new Intent(view.getContext(), OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("product", (Serializable) this.adapter.orderList.get(this.position).getProducts());
        intent.putExtra("isFromList", true);
        view.getContext().startActivity(intent);
    }
}
