/*
 * Handles a tap on one product in a hot-season section: opens that product's detail page and
 * reports the tap to analytics.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.MainData.Products;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import java.util.List;

import org.json.JSONException;

class HotProductClickListener implements View.OnClickListener {

    /**
     * products is a raw List whose entries are cast to Products; position indexes it and
     * sessionPosition picks the section in owner.this$0.sessions.
     */
    final HotinSessonView.HotSessionAdapter owner;
    final List products;
    final int position;
    final int sessionPosition;

    HotProductClickListener(HotinSessonView.HotSessionAdapter owner, List products, int position, int sessionPosition) {
        this.owner = owner;
        this.products = products;
        this.position = position;
        this.sessionPosition = sessionPosition;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Navigation happens first, so a tracking failure below never blocks opening the product.
        AppUtils.goToProductDetail(owner.this$0.context, ((Products) products.get(position)).getProductId());
        GrowingTracker.TrajectoryBuild("首页","首页当季热门",""+owner.this$0.sessions.get(sessionPosition).getBanner().getId());
        // A JSONException while filling the user info is only printed, and the click_home_hot
        // event is then not sent.
        try {
            GrowingTracker.initUserInfo().put("home_hot_id",((Products) products.get(position)).getProductId());
            GrowingTracker.track("click_home_hot");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
