/*
 * Handles a click on a promotional banner on the list page. It first records the click with the
 * analytics tracker, then opens the banner's target when the banner has a URL.
 */
package com.ixnorix.android.activities;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import datetime.StringHelper.StringUtils;

import org.json.JSONException;

/**
 * 点击广告跳转
 */
class ProductListActivityV3$6 implements View.OnClickListener {
    final /* synthetic */ ProductListActivityV3 activity;
    final /* synthetic */ Banner banner;

    ProductListActivityV3$6(ProductListActivityV3 productListActivityV3, Banner arg1) {
        super();
        this.activity = productListActivityV3;
        this.banner = arg1;
    }

    @Override
    @Instrumented
    public void onClick(View p1) {
        VdsAgent.onClick(this, p1);
        // The click is sent as a trajectory event and as app_list_right_gif carrying banner_id. A
        // JSONException while adding the id skips only the second event.
        GrowingTracker.TrajectoryBuild("列表页", "列表页促销浮层", banner.getId()+"");
        try {
            GrowingTracker.initUserInfo().put("banner_id", banner.getId());
            GrowingTracker.track("app_list_right_gif");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A banner with an empty URL opens nothing. When getOriginProductListPage is 0, the app's
        // generic ad routing handles the banner; any other value loads the URL in WanleActivity
        // through the "url" extra.
        if(!StringUtils.isEmpty(banner.getUrl())){
            if(banner.getOriginProductListPage()==0) {
                AppUtils.startAdpIntent(activity.mContext, banner);
            }else{
                Intent bannerToUrlIntent = new Intent(activity.mContext,
                        WanleActivity.class);
                bannerToUrlIntent.putExtra("url", banner.getUrl());
                activity.mContext.startActivity(bannerToUrlIntent);
            }
        }

    }
}
