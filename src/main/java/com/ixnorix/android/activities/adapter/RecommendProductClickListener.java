/*
 * Handles a tap on a recommended product in a ProductGridAdapter row. It logs the tap to two
 * analytics trackers and then opens the product detail through AppUtils.goToProductDetail. Every
 * read uses products element 1 + 2 × position, so row 2 uses index 5. First an _ozFuncEvent map
 * carries the event type, a fixed topic, the product id and the name; then come a trajectory
 * record and a click_home_recommendation event with the id in the user info.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AppTrack;
import com.renrovel.analytics.GrowingTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

class RecommendProductClickListener implements View.OnClickListener {
    final ProductGridAdapter adapter;
    final int position;

    RecommendProductClickListener(ProductGridAdapter gridAdapter, int n) {
        this.adapter = gridAdapter;
        this.position = n;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Map hashMap = new HashMap<>();
        hashMap.put("ozEType", "showPage");
        hashMap.put("ozESpTopic", "\u9996\u9875");
        hashMap.put("ozESpObjPid", this.adapter.products.get(1 + this.position * 2).getProductId() + "");
        hashMap.put("ozESpPid", this.adapter.products.get(1 + this.position * 2).getName());
        AppTrack.countEvent("_ozFuncEvent", hashMap);
        GrowingTracker.TrajectoryBuild("\u9996\u9875", "\u9996\u9875\u7cbe\u9009\u63a8\u8350", this.adapter.products.get(1 + this.position * 2).getProductId() + "");
        // A JSONException only skips the track call, and the detail page still opens.
        try {
            GrowingTracker.initUserInfo().put("home_recommend_id", this.adapter.products.get(1 + this.position * 2).getProductId() + "");
            GrowingTracker.track("click_home_recommendation");
        }
        catch (JSONException exception) {
            exception.printStackTrace();
        }
        AppUtils.goToProductDetail(this.adapter.context, this.adapter.products.get(1 + this.position * 2).getProductId());
    }
}
