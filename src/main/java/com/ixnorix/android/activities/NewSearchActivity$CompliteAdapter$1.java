/*
 * Click handler for one completion row, holding the clicked entry in val$lenovo. It first reports
 * a click_search_recommend event to GrowingTracker with the entry's style label and the current
 * keyWord, then routes on the entry's type. Type 1 opens Main as a destination, as
 * NewSearchActivity$9 does; 2 opens ProductListActivityV3 with the entry's openUrl; 3 opens a
 * product detail; 4 opens openUrl as a web page. Any other type, or a null type, does nothing.
 */
package com.ixnorix.android.activities;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.provider.entity.SearchCompletionEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.HomeItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

class NewSearchActivity$CompliteAdapter$1 implements View.OnClickListener {
    final /* synthetic */ NewSearchActivity.CompliteAdapter this$1;
    final /* synthetic */ SearchCompletionEntity.Lenovo val$lenovo;

    NewSearchActivity$CompliteAdapter$1(NewSearchActivity.CompliteAdapter this$1, SearchCompletionEntity.Lenovo lenovo) {
        this.this$1 = this$1;
        this.val$lenovo = lenovo;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A JSONException from building the tracking properties is printed and ignored, so
        // tracking never stops the navigation below.
        try {
            GrowingTracker.initUserInfo().put("search_recommend_label", this.this$1.switchStyle(this.val$lenovo.getStyle())).put("app_search_words", this.this$1.this$0.keyWord);
            GrowingTracker.track("click_search_recommend");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.val$lenovo.getType() != null) {
            HomeItem item;
            switch (this.val$lenovo.getType().intValue()) {
                case 1:
                    // Type 1 calls finish() after starting Main and posting the HomeItem, so the
                    // search screen does not stay on the back stack.
                    this.this$1.intent = new Intent(this.this$1.this$0, Main.class);
                    this.this$1.this$0.startActivity(this.this$1.intent);
                    AppPrefs.putString("LOCAL_destSpelling_NAME", this.val$lenovo.getDestName());
                    item = new HomeItem("city_main", this.val$lenovo.getName(), this.val$lenovo.getDestName());
                    item.setDest(true);
                    EventBus.getDefault().post(item);
                    this.this$1.this$0.finish();
                    return;
                case 2:
                    // The list activity is started through mContext and receives the raw openUrl
                    // as its "url" extra.
                    this.this$1.intent = new Intent(this.this$1.this$0.mContext, ProductListActivityV3.class);
                    this.this$1.intent.putExtra("url", this.val$lenovo.getOpenUrl());
                    this.this$1.this$0.mContext.startActivity(this.this$1.intent);
                    return;
                case 3:
                    // The product id is the piece of openUrl right after the first "/p]", parsed
                    // as an int; for "x/p]42" the split gives ["x", "42"], so the id is 42.
                    AppUtils.goToProductDetail(this.this$1.this$0.mContext, Integer.parseInt(this.val$lenovo.getOpenUrl().split("/p]")[1]));
                    return;
                case 4:
                    AppUtils.goToWebUrl(this.this$1.this$0.mContext, this.val$lenovo.getOpenUrl());
                    return;
                default:
                    return;
            }
        }
    }
}
