/*
 * Click handler for an order product row that opens the product detail page for the product whose
 * index is stored in the view's tag.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProductClickListener implements View.OnClickListener {

    final OrderDetailProductsView productsView;

    ProductClickListener(OrderDetailProductsView view) {
        this.productsView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The tag must be an Integer index into productList. A null tag throws
        // NullPointerException on unboxing, and an out-of-range index throws
        // IndexOutOfBoundsException.
        int index = (Integer) v.getTag();
        // A product id of 0 opens nothing. Any other id is narrowed to int by the cast.
        if (productsView.productList.get(index).getProductId() != 0) {
            AppUtils.goToProductDetail(productsView.context, (int) productsView.productList.get(index).getProductId());
        }
    }
}
