/*
 * Opens the page behind a city image tile and then records the tap for analytics. A non-empty item
 * URL opens either a web page or the product list screen, chosen by getOriginProductListPage. The
 * tracking runs even when the URL is empty.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import datetime.util.StringHelper;

import org.json.JSONException;

class CityImageTextClickListener implements View.OnClickListener {
    final CityImageText cityImageText;

    CityImageTextClickListener(CityImageText cityImageText) {
        this.cityImageText = cityImageText;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        if (!StringHelper.isEmpty(this.cityImageText.item.getUrl())) {
            // Only 0 routes to AppUtils.goToWebUrl with the whole item; any other value opens
            // ProductListActivityV3 with the URL under the "url" extra.
            if (this.cityImageText.item.getOriginProductListPage() == 0) {
                AppUtils.goToWebUrl(this.cityImageText.context, this.cityImageText.item);
            } else {
                Intent cityImageIntent = new Intent(this.cityImageText.context, ProductListActivityV3.class);
                cityImageIntent.putExtra("url", this.cityImageText.item.getUrl());
                this.cityImageText.context.startActivity(cityImageIntent);
            }
        }
        GrowingTracker.TrajectoryBuild("\u76ee\u7684\u5730\u9875", "\u76ee\u7684\u5730\u5f53\u5730\u653b\u7565", this.cityImageText.item.getTitle() + "");
        // Appending an empty string turns a null title into the text "null". A JSONException from
        // the put calls skips the track call and is only printed.
        try {
            //Gio_点击当地攻略
            GrowingTracker.initUserInfo().put("destination_nav_name", this.cityImageText.item.getTitle() + "").put("city_name2", this.cityImageText.cityName);
            GrowingTracker.track("click_destination_guide");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
