package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The default rebuy handler for order types other than 2, 3 and 4.
 */
class ProductDetailTagClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;

    ProductDetailTagClickListener(OrderListAdapter orderListAdapter) {
        this.adapter = orderListAdapter;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // getView stores this Long under R.id.productId before attaching the listener. If the tag
        // were absent, the URI would contain "null".
        Long productId = (Long) view.getTag(R.id.productId);
        Intent intent = new Intent(this.adapter.context, WebInfoActivity.class);
        intent.setData(Uri.parse("itrip://productdetail?id=" + productId));
        this.adapter.context.startActivity(intent);
    }
}
