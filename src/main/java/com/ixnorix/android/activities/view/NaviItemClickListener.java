/*
 * Opens the destination of a tapped navigation cell and records analytics for it. The Banner comes
 * from the activityTagId tag set in NavAdapter.getView; views without a Banner tag do nothing. A
 * banner with getOriginProductListPage() == 0 goes through AppUtils.startAdpIntent, while any
 * other value opens ProductListActivityV3 with the banner's URL.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import org.json.JSONException;
import org.json.JSONObject;

class NaviItemClickListener implements View.OnClickListener {
    final NaviGridView.NavAdapter adapter;

    NaviItemClickListener(NaviGridView.NavAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Object tag = v.getTag(R.id.activityTagId);
        if (null != tag && tag instanceof Banner) {
            Banner banner = (Banner) tag;
            if (banner.getOriginProductListPage() == 0) {

                // Only this exact title also sends an app_car GrowingIO event carrying the push ID
                // and, when user info exists, the user ID.
                if(banner.getTitle().equals("澳新用车")) {
                    //growingio埋点
                    JSONObject o = new JSONObject();
                    try {
                        o.put("push_id",""+AppPrefs.getPushId());
                        if(AppPrefs.getUserInfo()!=null){
                            o.put("user_id",""+AppPrefs.getUserInfo().getUserId());
                        }
                    } catch (JSONException e) {
                        // A JSON failure only prints the trace, and the event is still sent with
                        // whatever fields were already put.
                        e.printStackTrace();
                    }
                    GrowingIO.getInstance().track("app_car",o);
                }

                AppUtils.startAdpIntent(adapter.outer.context, banner);
            }else{
                Intent intent = new Intent (adapter.outer.context, ProductListActivityV3.class);
                intent.putExtra("url", banner.getUrl());
                adapter.outer.context.startActivity(intent);
            }

            // Both branches then record a trajectory entry and a click_home_nav event named after
            // the banner title.
            GrowingTracker.TrajectoryBuild("首页", "首页导航栏", banner.getTitle());
            try {
                GrowingTracker.initUserInfo().put("home_nav_name", banner.getTitle());
                GrowingTracker.track("click_home_nav");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
