/*
 * Click handler on an order detail screen that starts BookingPActivity. It copies the order's
 * person info and order id into intent extras and marks the hosting OrderDetailActivity for
 * refresh before the launch.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.BookingPActivity;
import com.ixnorix.android.activities.OrderDetailActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class BookAgainClickListener implements View.OnClickListener {

    final OrderDetailBodyView bodyView;

    BookAgainClickListener(OrderDetailBodyView view) {
        this.bodyView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(bodyView.context, BookingPActivity.class);
            // Person info is read by position. Entries 0 to 4 map to name, namepy, email, phone
            // and phone_2, so the list must hold at least five entries or get(4) throws
            // IndexOutOfBoundsException.
            intent.putExtra("name", bodyView.orderDetail.getPersonInfo().get(0).getValue());
            intent.putExtra("namepy", bodyView.orderDetail.getPersonInfo().get(1).getValue());
            intent.putExtra("email", bodyView.orderDetail.getPersonInfo().get(2).getValue());
            intent.putExtra("phone", bodyView.orderDetail.getPersonInfo().get(3).getValue());
            intent.putExtra("phone_2", bodyView.orderDetail.getPersonInfo().get(4).getValue());
        // The refresh flag set next needs bodyView.context to be an OrderDetailActivity. Any other
        // context makes the cast throw ClassCastException, and the activity is never started.
        intent.putExtra("orderId", bodyView.orderDetail.getOrderId());

        ((OrderDetailActivity) bodyView.context).setIsRefresh(true);
        bodyView.context.startActivity(intent);
    }
}
