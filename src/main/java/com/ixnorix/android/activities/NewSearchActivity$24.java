/*
 * Handles a tap on a destination entry. The view's tag holds comma-separated fields: city id,
 * country ids, display title and an optional spelling. These replace the activity's destination
 * state, and sort, category, paging, scroll and tag filters are reset. The popup is then closed,
 * the destination is saved to history when a spelling is present, and a fresh load starts.
 */
package com.ixnorix.android.activities;

import android.view.View;
import android.widget.TextView;

import com.ixnorix.android.phone.provider.entity.DestEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import datetime.StringHelper.StringUtils;

class NewSearchActivity$24 implements View.OnClickListener {
    final NewSearchActivity activity;

    NewSearchActivity$24(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // For example, "12,3,Paris,paris" gives cityId "12", countryIds "3", topStr "Paris" and
        // the spelling "paris". The fourth field is read only inside the try below, so a
        // three-field tag just skips the history save.
        String[] datas = v.getTag().toString().split(",");
        this.activity.cityId = datas[0];
        this.activity.countryIds = datas[1];
        this.activity.topStr = datas[2];
        if (!this.activity.countryStr.equals("\u70ed\u95e8")) {
        }
        this.activity.countryStr = ((TextView) v).getText().toString();
        // When the tapped text equals that label constant, the title topStr is used as countryStr
        // instead.
        if (this.activity.countryStr.equals("\u5168\u90e8")) {
            this.activity.countryStr = this.activity.topStr;
        }
        this.activity.sortId = 0;
        this.activity.clearAll = false;
        this.activity.categoryId = "";
        this.activity.page = 0;
        this.activity.scrollPostion = 0;
        this.activity.selectedTablId = 0;
        if (!(this.activity.data == null || this.activity.data.getFilterNode() == null)) {
            this.activity.clearData(this.activity.data.getFilterNode());
        }
        this.activity.getPageListInterFace.setDestTitle(this.activity.topStr);
        this.activity.selectBeforPosion = this.activity.selectZonePosion;
        this.activity.beforZoneID = this.activity.zoneId;
        this.activity.closeTitle = true;
        this.activity.tagIds = "";
        this.activity.getPageListInterFace.setNoFilter(false);
        this.activity.customPopWindow.onDismiss();
        try {
            // Any exception here, including a missing fourth field, is swallowed so the load below
            // still runs.
            if (!StringUtils.isEmpty(datas[3])) {
                DestEntity destEntity = new DestEntity();
                destEntity.setPinyin(datas[3]);
                destEntity.setName(this.activity.topStr);
                AppPrefs.putDestHistory(destEntity);
            }
        } catch (Exception e) {
        }
        this.activity.runAsyncTask("load");
    }
}
