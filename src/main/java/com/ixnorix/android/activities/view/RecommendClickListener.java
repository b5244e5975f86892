/*
 * Click handler for the featured recommendations entry. It opens the listing through
 * AppUtils.goToWanle with an empty argument, then records the interaction and a
 * click_home_recommendation event.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import org.json.JSONException;

class RecommendClickListener implements View.OnClickListener {

    final FeaturedView featuredView;

    RecommendClickListener(FeaturedView featuredView) {
        this.featuredView = featuredView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Navigation starts before tracking, so a tracking exception cannot stop it.
        AppUtils.goToWanle(featuredView.context, "");
        try {
            //首页精选推荐   --交互路径
            GrowingTracker.TrajectoryBuild("首页", "首页精选推荐", "全部产品");
            // If adding the push id throws, the error is printed and the final track call still
            // runs.
            GrowingTracker.initUserInfo().put("push_id", AppPrefs.getPushId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingTracker.track("click_home_recommendation");
    }
}
