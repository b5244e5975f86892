/*
 * Handles a tap on the right half of a GuessLikeAdapter row, sending the same analytics as the
 * left listener and then opening the product detail screen. The product is entry position * 2 + 1,
 * so row 3 opens index 7. GuessLikeAdapter attaches this listener only when that index was in
 * range at bind time.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;
import com.renrovel.analytics.GrowingTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GuessLikeRightClickListener implements View.OnClickListener {
    final int position;
    final GuessLikeAdapter owner;

    GuessLikeRightClickListener(GuessLikeAdapter guessLikeAdapter, int position) {
        owner = guessLikeAdapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int productId = owner.products.get(position * 2 + 1).getProductId();

        // Unlike the left listener, this one clears the tracker JSON and builds the trajectory
        // before the analytics event is counted.
        GrowingTracker.clearTrackJson();
        GrowingTracker.clearEvarJson();
        GrowingTracker.TrajectoryBuild("产品详情页", "猜你喜欢", productId + "");


        Map<String, String> map_cp = new HashMap<String, String>();
        map_cp.put("ozEType", "showPage");
        map_cp.put("ozESpTopic", "产品详情页");
        map_cp.put("ozESpObjPid", productId + "");
        map_cp.put("ozESpPid", owner.parentId);
        map_cp.put("ozESpObjName", owner.products.get(position * 2 + 1).getProductName());
        AnalyticsFacade.countEvent("_ozFuncEvent", map_cp);

        // A JSONException is printed and ignored, so navigation below still happens.
        try{
            JSONObject userInfo = GrowingTracker.initUserInfo();
            userInfo.put("product_id", productId + "");
            GrowingTracker.track("app_guess_like");

        } catch(JSONException e) {
            e.printStackTrace();
        }
        AppUtils.goToProductDetail(owner.context, productId);
    }
}
