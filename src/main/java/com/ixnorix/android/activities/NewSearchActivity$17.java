/*
 * Handles a tap on one search suggestion. It logs the label and the current keyword to analytics,
 * then routes by the suggestion's type. Type 1 saves the destination name, posts a city HomeItem
 * on the default EventBus and finishes the activity. Type 2 opens ProductListActivityV3 with the
 * suggestion URL, type 3 opens a product detail page, and type 4 hands the URL to
 * AppUtils.goToWebUrl. Any other type does nothing.
 */
package com.ixnorix.android.activities;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.phone.provider.entity.SearchCompletionEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.HomeItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

class NewSearchActivity$17 implements View.OnClickListener {
    final NewSearchActivity activity;
    final String val$label;
    final SearchCompletionEntity.Lenovo val$lenovo;

    NewSearchActivity$17(NewSearchActivity activity, String str, SearchCompletionEntity.Lenovo lenovo) {
        this.activity = activity;
        this.val$label = str;
        this.val$lenovo = lenovo;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A JSON failure while building the tracking data is only printed, so navigation below
        // still happens.
        try {
            GrowingTracker.initUserInfo().put("search_recommend_label", this.val$label).put("app_search_words", this.activity.keyWord);
            GrowingTracker.track("click_search_recommend");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (this.val$lenovo.getType()) {
            case 1:
                // The name is stored before the event is posted and the activity finishes.
                AppPrefs.putString("LOCAL_destSpelling_NAME", this.val$lenovo.getDestName());
                HomeItem homeItem = new HomeItem("city_main", this.val$lenovo.getName(), this.val$lenovo.getDestName());
                homeItem.setDest(true);
                EventBus.getDefault().post(homeItem);
                this.activity.finish();
                return;
            case 2:
                Intent intent = new Intent(this.activity.mContext, ProductListActivityV3.class);
                intent.putExtra("url", this.val$lenovo.getOpenUrl());
                this.activity.mContext.startActivity(intent);
                return;
            case 3:
                // The product id is the text between the first and second "/p" in the URL. For
                // example, ".../p123/photo" splits into [..., "123", "hoto"] and opens product
                // 123. A URL without "/p" opens nothing.
                if (this.val$lenovo.getOpenUrl().split("/p").length > 1) {
                    AppUtils.goToProductDetail(this.activity.mContext, Integer.parseInt(this.val$lenovo.getOpenUrl().split("/p")[1]));
                    return;
                }
                return;
            case 4:
                AppUtils.goToWebUrl(this.activity.mContext, this.val$lenovo.getOpenUrl());
                return;
            default:
                return;
        }
    }
}
