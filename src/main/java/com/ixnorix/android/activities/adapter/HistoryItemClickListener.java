/*
 * Handles a tap on a row of ProductListAdapter2: it reads the product id from the row's tag and
 * opens that product's detail page.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixnorix.android.utils.AppUtils;
import com.renrovel.analytics.GrowingTracker;

import org.json.JSONException;

class HistoryItemClickListener implements View.OnClickListener {
    final ProductListAdapter2 adapter;
    final ProductEntity product;

    HistoryItemClickListener(ProductListAdapter2 adapter, ProductEntity product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = (int) v.getTag(R.id.productId);
        // Only type 500 products are tracked, with a trajectory entry and a click_my_history
        // event, and then opened through AppUtils.goToProductDetail. Other types go through the
        // adapter's openProductDetail, which calls that same method.
        if (product.getProductType() == 500) {
            GrowingTracker.TrajectoryBuild("个人中心", "我的足迹", "" + id);
            try {
                // The product id is added to the user-info object before the event is sent. A
                // JSONException here is printed and otherwise ignored, so the detail page still
                // opens.
                GrowingTracker.initUserInfo().put("product_id", id);
                GrowingTracker.track("click_my_history");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppUtils.goToProductDetail(adapter.context, id);
        } else {
            adapter.openProductDetail(id);
        }
    }
}
