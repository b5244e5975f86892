/*
 * Deletes the selected items of whichever tab is showing, taking the selection from the product
 * adapter or the article adapter and then calling removeProduct.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProductSourceClickListener implements View.OnClickListener {
    final CollectListView listView;

    ProductSourceClickListener(CollectListView listView) {
        this.listView = listView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Status 0 routes to the product adapter; any other status value uses the article adapter.
        // Both results go into the same productId field.
        if (listView.pageStatus.getStatus() == 0) {
            listView.productId = listView.productAdapter.getProducts();
        } else {
            listView.productId = listView.articleAdapter.getProducts();
        }
        // productId is assigned first, in both branches, before the delete starts.
        listView.removeProduct();
    }
}
