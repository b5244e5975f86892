/*
 * Handles a tap on the left cell of a product-grid row. The row position maps to product index
 * position*2, that product's id and name are logged to AppTrack and GrowingTracker, and then its
 * product detail page is opened.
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

class ProductClickListener implements View.OnClickListener {
    final ProductGridAdapter adapter;
    final int position;

    ProductClickListener(ProductGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Map map=new HashMap<>();
        map.put("ozEType","showPage");//事件类型
        map.put("ozESpTopic", "首页");//专题名称
        // Row 3, for example, reads the product at index 6.
        map.put("ozESpObjPid",""+adapter.products.get(position * 2).getProductId());
        map.put("ozESpPid",adapter.products.get(position * 2).getName());
        AppTrack.countEvent("_ozFuncEvent", map);
        GrowingTracker.TrajectoryBuild("首页", "首页精选推荐" ,""+ adapter.products.get(position*2).getProductId());
        // A JSONException from the user-info update is printed, and the detail page still opens.
        try {
            GrowingTracker.initUserInfo().put("home_recommend_id" , ""+ adapter.products.get(position*2).getProductId());
            GrowingTracker.track("click_home_recommendation");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtils.goToProductDetail(adapter.context, adapter.products.get(position*2).getProductId());
    }
}
