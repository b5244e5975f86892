/*
 * Click handler that copies one order product into a CommentEntity and opens CommentSubmitActivity
 * with it under the "CommentEntity" extra. It then flags the hosting OrderDetailActivity for
 * refresh.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.CommentSubmitActivity;
import com.ixnorix.android.activities.OrderDetailActivity;
import com.ixnorix.android.phone.provider.entity.CommentEntity;
import com.ixnorix.android.phone.provider.entity.OrderDetailProductEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CommentClickListener implements View.OnClickListener {

    final OrderDetailProductsView productsView;
    /**
     * The product whose fields are copied on each click; it is fixed when the listener is built.
     */
    final OrderDetailProductEntity entity;

    CommentClickListener(OrderDetailProductsView view, OrderDetailProductEntity entity) {
        this.productsView = view;
        this.entity = entity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(productsView.context, CommentSubmitActivity.class);
        CommentEntity ce = new CommentEntity();
        ce.setProductName(entity.getProductName());
        ce.setImage(entity.getImage());
        // The product's travel date becomes the comment's check-in time.
        ce.setCheckInTime(entity.getTravelDate());
        // The item id arrives as a string, so "123" becomes 123L. A null, empty or non-numeric id
        // makes Long.parseLong throw NumberFormatException before the activity starts.
        ce.setItemId(Long.parseLong(entity.getItemId()));
        intent.putExtra("CommentEntity", ce);
        // Here the refresh flag is set after startActivity rather than before it.
        productsView.context.startActivity(intent);
        ((OrderDetailActivity) productsView.context).setIsRefresh(true);
    }
}
