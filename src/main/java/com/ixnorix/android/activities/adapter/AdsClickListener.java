/*
 * Handles a tap on a promoted entry in a ProductGridAdapter row. It first records the tap with the
 * analytics trackers and then opens the entry's target. Every read uses products element 1 + 2 ×
 * position, so row 0 reads index 1 and row 3 reads index 7.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import datetime.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;

class AdsClickListener implements View.OnClickListener {
    final ProductGridAdapter adapter;
    final int position;

    AdsClickListener(ProductGridAdapter gridAdapter, int n) {
        this.adapter = gridAdapter;
        this.position = n;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        GrowingTracker.TrajectoryBuild("\u9996\u9875", "\u9996\u9875\u7cbe\u9009\u63a8\u8350", this.adapter.products.get(1 + this.position * 2).getAdpEntity().getId() + "");
        // A JSONException while adding the id is printed and skips only the track call, and
        // navigation below still runs.
        try {
            GrowingTracker.initUserInfo().put("inner_ads_id", this.adapter.products.get(1 + this.position * 2).getAdpEntity().getId() + "");
            GrowingTracker.track("click_home_recommendation");
        }
        catch (JSONException exception) {
            exception.printStackTrace();
        }
        // An empty URL ends the method here, so the tap is tracked but nothing opens.
        if (StringUtils.isEmpty(this.adapter.products.get(1 + this.position * 2).getAdpEntity().getUrl())) return;
        // Origin-list flag 1 opens ProductListActivityV3 with the URL as an extra; any other value
        // passes the whole entity to AppUtils.startAdpIntent.
        if (this.adapter.products.get(1 + this.position * 2).getAdpEntity().getOriginProductListPage() == 1) {
            Intent intent = new Intent(this.adapter.context, ProductListActivityV3.class);
            intent.putExtra("url", this.adapter.products.get(1 + this.position * 2).getAdpEntity().getUrl());
            this.adapter.context.startActivity(intent);
            return;
        }
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(this.adapter.products.get(1 + this.position * 2).getAdpEntity().getId() + "");
        AppUtils.startAdpIntent(this.adapter.context, this.adapter.products.get(1 + this.position * 2).getAdpEntity());
    }
}
