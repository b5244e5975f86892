/*
 * Click handler that opens OrderCancelActivity for the product stored in the clicked view's tag.
 * It passes the product as a serializable "product" extra and flags the hosting
 * OrderDetailActivity for refresh before the launch.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnorix.android.activities.OrderCancelActivity;
import com.ixnorix.android.activities.OrderDetailActivity;
import com.ixnorix.android.phone.provider.entity.OrderDetailProductEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CancelOrderClickListener implements View.OnClickListener {

    final OrderDetailProductsView productsView;

    CancelOrderClickListener(OrderDetailProductsView view) {
        this.productsView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The tag must be set to an OrderDetailProductEntity when the view is built. A tag of
        // another type throws ClassCastException, and a missing tag sends a null product.
        final OrderDetailProductEntity product = (OrderDetailProductEntity) v.getTag();
        final Intent intent = new Intent(productsView.context, OrderCancelActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        intent.putExtras(bundle);

        ((OrderDetailActivity) productsView.context).setIsRefresh(true);
        productsView.context.startActivity(intent);
    }
}
