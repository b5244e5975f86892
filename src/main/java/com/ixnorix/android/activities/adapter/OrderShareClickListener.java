/*
 * Opens the order-share dialog for one order through DialogUtils.showOrderShareV2Dialog, passing
 * the share message, the poster, the order id as text and the adapter's shareListener. When the
 * share data has no message, the tap does nothing beyond the analytics call.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.phone.provider.entity.OrderEntity;
import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class OrderShareClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final PaySuccessEntity entity;
    final OrderEntity.OrderList order;

    OrderShareClickListener(OrderListAdapter orderListAdapter, PaySuccessEntity paySuccessEntity, OrderEntity.OrderList orderList) {
        this.adapter = orderListAdapter;
        this.entity = paySuccessEntity;
        this.order = orderList;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (this.entity.getMessage() == null) return;
        // Each tap puts a new LoadingDialog into the adapter before the share dialog opens, since
        // ShareResultListener shows and dismisses whatever dialog this field holds.
        this.adapter.progressDialog = new LoadingDialog(this.adapter.context);
        DialogUtils.showOrderShareV2Dialog(this.adapter.context, this.entity.getMessage(), this.entity.getPoster(), this.order.getOrderId() + "", this.adapter.shareListener);
    }
}
