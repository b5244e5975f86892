/*
 * Handles a click on one row of the sort options list. It applies that row's sort id and remembers
 * the chosen position. It then resets paging, reloads the product list, closes the sort window and
 * redraws the rows.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProductListActivityV3$FTadapter$1 implements View.OnClickListener {
    final /* synthetic */ ProductListActivityV3.FTadapter adapter;
    final /* synthetic */ int position;

    ProductListActivityV3$FTadapter$1(ProductListActivityV3.FTadapter fTadapterVar, int i) {
        this.adapter = fTadapterVar;
        this.position = i;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // position indexes data.getSort(), so row 1 applies the sortId of the second sort entry.
        adapter.activity.sortId = adapter.activity.data.getSort().get(position).getSortId();
        adapter.activity.selectSortPostion = position;
        adapter.activity.page = 0;
        adapter.activity.excludeContentIds = "";
        adapter.activity.getPageListInterFace.loadProductList();
        adapter.activity.SortWindow.dissmiss();
        adapter.notifyDataSetChanged();
    }
}
