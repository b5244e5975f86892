/*
 * Opens the target of a tapped banner and records the click. The gallery's huge position is mapped
 * to a banner by modulo of the list size; a banner whose origin product-list flag is 1 opens
 * ProductListActivityV3 with its url, any other goes through AppUtils.startAdpIntent, and
 * trajectory and click events are then sent to GrowingTracker.
 */
package com.ixnorix.android.activities.view.banner;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import org.json.JSONException;
import org.json.JSONObject;

class BannerItemClickListener implements AdapterView.OnItemClickListener {
    final BannerView bannerView;

    BannerItemClickListener(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int position, long arg3) {
        // Reports the click to VdsAgent before any handling.
        VdsAgent.onItemClick(this, arg0, arg1, position, arg3);

        // An empty list would make the modulo below divide by zero.
        if (bannerView.adList.size() > 0) {
            Banner banner = null;
            int bannerPosition = position % bannerView.adList.size();
            banner = bannerView.adList.get(bannerPosition);

            if (null != banner) {

                if (banner.getOriginProductListPage() == 1) {
                    Intent intent = new Intent(bannerView.getContext(), ProductListActivityV3.class);
                    intent.putExtra("url", banner.getUrl());
                    bannerView.getContext().startActivity(intent);
                } else {
                    AppUtils.startAdpIntent(bannerView.getContext(), banner);
                }

                //记录统计信息
                GrowingTracker.TrajectoryBuild(bannerView.pageName, bannerView.bannerName, banner.getId() + "");
                // If putting banner_id throws JSONException, the trace is printed and the
                // click_home_banner event is not tracked.
                try {
                    JSONObject sendData = GrowingTracker.initUserInfo();
                    sendData.put("banner_id", banner.getId());
                    GrowingTracker.track("click_home_banner");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

}
