/*
 * Click handler for the header's search field that opens NewSearchActivity from the header's
 * context.
 */
package com.ixnorix.android.activities.view.ProductListViews;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.NewSearchActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class HeaderSearchListener implements View.OnClickListener{
    final ProductListHeaderView headerView;

    HeaderSearchListener(ProductListHeaderView headerView){
        this.headerView = headerView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // An explicit intent with no extras, so the search screen starts without any query from
        // this header.
        Intent intent = new Intent();
        intent.setClass(headerView.context, NewSearchActivity.class);
        headerView.context.startActivity(intent);
    }
}
