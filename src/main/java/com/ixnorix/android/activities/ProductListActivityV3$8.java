/*
 * Listens for selection on the category tabs. Selecting a tab records its node id and name and
 * marks its filter node selected. It then resets paging, banners, tags, scroll and city filters.
 * Finally it reloads the list through getPageListInterFace and sends a click_list_category
 * analytics event.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.renrovel.analytics.GrowingTracker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ProductListActivityV3$8 implements OnTabSelectListener {
    final /* synthetic */ ProductListActivityV3 activity;

    ProductListActivityV3$8(ProductListActivityV3 productListActivityV3) {
        this.activity = productListActivityV3;
    }

    @Override
    public void onTabReselect(int arg0) {
    }

    @Override
    public void onTabSelect(int arg0) {
        activity.selectTabPostion = arg0;
        activity.vp.setVisibility(View.VISIBLE);
        // The tab position must index into data.getFilterNode(); the tab at position 2 maps to
        // filter node 2.
        activity.selectedTablId = activity.data.getFilterNode().get(activity.selectTabPostion).getNodeId();
        activity.selectedTablName = activity.data.getFilterNode().get(activity.selectTabPostion).getName();
        activity.data.getFilterNode().get(activity.selectTabPostion).setSelected(1);
        activity.page = 0;
        activity.excludeContentIds = "";
        activity.banners = new ArrayList<>();
        activity.tagIds = "";
        activity.scrollPostion = 0;
        activity.toCityIds = "";
        activity.fromCityIds = "";
        // noFilter is set back to false before the reload. loadProductList then sets page 0 and
        // derives categoryId from selectedTablId.
        activity.getPageListInterFace.setNoFilter(false);
        activity.getPageListInterFace.loadProductList();
        try {
            JSONObject json = new JSONObject();
            json.put("city_name2", activity.topStr).put("category_name", activity.selectedTablName);
            // A JSONException while building the event skips only the event; the list reload has
            // already started.
            GrowingTracker.growingIO.track("click_list_category",
                    json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
