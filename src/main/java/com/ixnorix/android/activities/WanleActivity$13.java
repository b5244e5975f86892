/*
 * Click handler for a destination choice in the popup. It resets tag, filter and sort state, reads
 * city, country and top label from the view's tag, and updates the header. It then reloads
 * products, saves the current selection and zone as the "before" values, and closes the window.
 */
package com.ixnorix.android.activities;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WanleActivity$13 implements View.OnClickListener {


    WanleActivity$13(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);
        activity.tagPostion = 0;
        activity.fTadapter.setSelectPostion(0);
        activity.clearSelectTag();
        activity.clearPrams();

        // The view tag must be a comma string with at least three parts, for example "12,34,Top"
        // gives cityIds "12", countryIds "34" and topStr "Top". Fewer parts throw
        // ArrayIndexOutOfBoundsException.
        String id_country = v.getTag().toString();
        String[] id_countrys = id_country.split(",");
        activity.cityIds = id_countrys[0];
        activity.countryIds = id_countrys[1];
        activity.topStr = id_countrys[2];
        // Compares the label that was shown before this click, because countryStr is overwritten
        // just below. ReselectID runs only when leaving the fixed hot label.
        if (activity.countryStr.equals("\u70ed\u95e8")) {
            activity.ReselectID(activity.cityIds);
        }
        // The clicked view must be a TextView. A fixed "all" label is replaced by topStr, so the
        // header shows the group name instead.
        activity.countryStr = ((TextView) v).getText().toString();
        if (activity.countryStr.equals("\u5168\u90e8")) {
            activity.countryStr = activity.topStr;
        }
        activity.sortId = 0;
        activity.groupId = activity.defaultGroupId + "";
        activity.selectSortPosion = 0;
        activity.screeTitleTxt = "";
        activity.screeTitle.clear();
        activity.headerView.setCountryNameViewText(activity.countryStr);

        activity.loadMoreProduct();
        // Copying the current values into the "before" fields means a dismiss listener that
        // restores them, such as WanleActivity$7$1, keeps this new choice.
        activity.selectBeforPosion = activity.selectPosion;
        activity.beforZoneID = activity.zoneId;

        activity.closeTitle = true;
        activity.window.dismiss();


    }

    final WanleActivity activity;
}
