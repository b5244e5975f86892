/*
 * Handles a click on a destination entry in the city popup. It reads the clicked view's
 * comma-separated tag and switches the activity to that city. It then resets every filter, paging,
 * tab and scroll field, closes the popup and requests page 0 of the product list when isSameParms
 * allows. A destination whose tag carries a fourth, pinyin part is also saved to destination
 * history.
 */
package com.ixnorix.android.activities;

import android.view.View;
import android.widget.TextView;

import com.ixnorix.android.phone.provider.entity.DestEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import datetime.StringHelper.StringUtils;

import java.util.ArrayList;

class ProductListActivityV3$12 implements View.OnClickListener {
    final /* synthetic */ ProductListActivityV3 activity;

    ProductListActivityV3$12(ProductListActivityV3 productListActivityV3) {
        this.activity = productListActivityV3;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The tag must hold cityId, countryIds and topStr, with an optional fourth pinyin part,
        // e.g. "12,3,A,a". Fewer than three parts throws ArrayIndexOutOfBoundsException here.
        String[] cityids = view.getTag().toString().split(",");
        activity.cityId = cityids[0];
        activity.countryIds = cityids[1];
        activity.topStr = cityids[2];
        if (!activity.countryStr.equals("热门")) {
        }
        activity.countryStr = ((TextView) view).getText().toString();
        // Choosing the "全部" entry shows the region name from topStr in the header instead of that
        // label.
        if (activity.countryStr.equals("全部")) {
            activity.countryStr = activity.topStr;
        }
        activity.sortId = 0;
        activity.clearAll = true;
        activity.categoryId = "";
        activity.clearData(activity.data.getFilterNode());
        activity.page = 0;
        activity.excludeContentIds = "";
        activity.selectedTablId = 0;
        activity.isSelectZone = true;
        activity.banners = new ArrayList<>();
        activity.productListHeaderView.setHeaderCityText(activity.countryStr);
        activity.selectTabPostion = 0;
        activity.closeTitle = true;
        activity.tagIds = "";
        activity.scrollPostion = 0;
        activity.getPageListInterFace.setNoFilter(false);
        activity.customPopWindow.onDismiss();
        // A three-part tag throws at cityids[3]; the empty catch lets the click go on to the
        // reload without saving history.
        try {
            if (!StringUtils.isEmpty(cityids[3])) {
                DestEntity entity = new DestEntity();
                entity.setPinyin(cityids[3]);
                entity.setName(activity.topStr);
                AppPrefs.putDestHistory(entity);
            }
        } catch (Exception e) {
        }
        if (activity.isSameParms()) {
            activity.new getProductListV3PageListDataRequest().execute();
        }
    }
}
