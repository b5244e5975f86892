/*
 * Click handler that opens TicketDetailActivity with the product's e-ticket URL as the "pic"
 * extra. Unlike the other order detail listeners, it sets the hosting OrderDetailActivity's
 * refresh flag to false, and does so after the launch.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.OrderDetailActivity;
import com.ixnorix.android.activities.TicketDetailActivity;
import com.ixnorix.android.phone.provider.entity.OrderDetailProductEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TicketDetailClickListener implements View.OnClickListener {

    final OrderDetailProductsView productsView;
    final OrderDetailProductEntity entity;

    TicketDetailClickListener(OrderDetailProductsView view, OrderDetailProductEntity entity) {
        this.productsView = view;
        this.entity = entity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The URL is passed as is, so a null value leaves the "pic" extra null.
        String pic = entity.getEticketUrl();

        Intent intent = new Intent(productsView.context, TicketDetailActivity.class);
        intent.putExtra("pic", pic);
        // The cast that follows needs productsView.context to be an OrderDetailActivity, or it
        // throws ClassCastException.
        productsView.context.startActivity(intent);

        ((OrderDetailActivity) productsView.context).setIsRefresh(false);
    }
}
