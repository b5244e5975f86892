/*
 * Click handler for the sort option at val$position. It takes that option's sortId from
 * data.getSort(), records the selected position, reloads the product list through
 * getPageListInterFace, closes SortWindow and redraws the adapter so the new selection shows.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.ProductListEntity.Sort;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$FTadapter$1 implements View.OnClickListener {
    final /* synthetic */ NewSearchActivity.FTadapter this$1;
    final /* synthetic */ int val$position;

    NewSearchActivity$FTadapter$1(NewSearchActivity.FTadapter this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // val$position indexes data.getSort() directly, so the adapter's rows must follow that
        // list's order.
        this.this$1.this$0.sortId = ((Sort) this.this$1.this$0.data.getSort().get(this.val$position)).getSortId();
        this.this$1.this$0.selectSortPostion = this.val$position;
        this.this$1.this$0.getPageListInterFace.loadProductList();
        this.this$1.this$0.SortWindow.dissmiss();
        this.this$1.notifyDataSetChanged();
    }
}
