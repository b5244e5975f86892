/*
 * Pay-now click handler for OrderDetailBodyView: it records the click with two analytics calls,
 * then starts ConfirmPayOrderActivity for the order being shown.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ConfirmPayOrderActivity;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

class OrderDetailPayClickListener implements View.OnClickListener {

    final OrderDetailBodyView view;

    OrderDetailPayClickListener(OrderDetailBodyView detailView) {
        view = detailView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        AnalyticsFacade.countClick("订单详情", "立即支付");
        AnalyticsEvents.clickOrderDetailPayButton();
        // The extras carry the order id and symbol from orderDetail and the amount from needPay as
        // totalPrice, so orderDetail must be loaded before this click or the call fails with a
        // null reference.
        Intent intent = new Intent(view.context, ConfirmPayOrderActivity.class);
        intent.putExtra("orderId", view.orderDetail.getOrderId());
        intent.putExtra("symbol", view.orderDetail.getSymbol());
        intent.putExtra("totalPrice", view.needPay);
        view.context.startActivity(intent);
    }
}
