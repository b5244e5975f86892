/*
 * Click handler for a flash sale product that sends two tracking events and then opens the product
 * detail page. It looks the product up from the raw list by position four times, so every lookup
 * relies on that index staying valid.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.MainData.Products;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class FlashSaleProductTrackClickListener implements View.OnClickListener {

    final FlashSaleView flashSaleView;

    final List products;

    final int position;

    FlashSaleProductTrackClickListener(FlashSaleView flashSaleView, List products, int position) {
        this.flashSaleView = flashSaleView;
        this.products = products;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        // The payload holds the push id and product id as strings, plus the user id only when user
        // info is stored. A JSONException stops filling it, but the event is still sent with
        // whatever was already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("push_id", "" + AppPrefs.getPushId());
            jsonObject.put("product_id", "" + ((Products) products.get(position)).getProductId());
            if (AppPrefs.getUserInfo() != null) {
                jsonObject.put("user_id", "" + AppPrefs.getUserInfo().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().track("app_flash_sale", jsonObject);
        GrowingTracker.TrajectoryBuild("首页", "首页限时特卖", ((Products) products.get(position)).getProductId() + "");
        try {
            // Here the product id is put as-is, unlike the string form used in the payload above;
            // a JSONException in this step also skips the click_flash_sale event.
            GrowingTracker.initUserInfo().put("flash_sale_id", ((Products) products.get(position)).getProductId());
            GrowingTracker.track("click_flash_sale");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Navigation happens last, after both tracking calls, and runs even if either JSON step
        // failed.
        AppUtils.goToProductDetail(flashSaleView.context,  ((Products) products.get(position)).getProductId());
    }
}
