/*
 * Right-hand counterpart of OrderProductLeftClickListener with the same behaviour. It opens the
 * captured Result's product detail first and tracks the click afterwards, so a failing tracker
 * call cannot stop the navigation.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.OderProductListEntity.Result;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import org.json.JSONException;
import org.json.JSONObject;

class OrderProductRightClickListener implements View.OnClickListener {
    final OrderProductListAdapter owner;
    final Result result;

    OrderProductRightClickListener(OrderProductListAdapter orderProductListAdapter, Result result) {
        owner = orderProductListAdapter;
        this.result = result;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        AppUtils.goToProductDetail(owner.context, result.getProductId());
        GrowingTracker.TrajectoryBuild("订单详情页", "订单详情页产品推荐", result.getProductId()+"");
        try{
            JSONObject userInfo = GrowingTracker.initUserInfo();
            // The product id goes into the user info object under order_recommend_id before track
            // is called. A JSONException here is printed and swallowed.
            userInfo.put("order_recommend_id", result.getProductId() + "");
            GrowingTracker.track("click_order_recommendation");

        } catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
