/*
 * Selects a zone tab in TitleAdapter. It stores the tapped position and that zone's id on the
 * activity, redraws the tabs, and rebuilds the keyword list through createListKeyWord. Any
 * exception from that call is printed and otherwise ignored.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ZoneList;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WanleActivity$TitleAdapter$1 implements View.OnClickListener {
    final /* synthetic */ WanleActivity.TitleAdapter this$1;
    final /* synthetic */ int val$position;

    WanleActivity$TitleAdapter$1(WanleActivity.TitleAdapter this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // closeTitle works as a one-shot latch. The first tap after it is set saves the current
        // position and zone id as the "befor" values and clears the flag, so later taps keep those
        // saved values until closeTitle is set again.
        if (this.this$1.activity.closeTitle) {
            this.this$1.activity.selectBeforPosion = this.this$1.activity.selectPosion;
            this.this$1.activity.beforZoneID = this.this$1.activity.zoneId;
            this.this$1.activity.closeTitle = false;
        }
        this.this$1.activity.selectPosion = this.val$position;
        this.this$1.activity.zoneId = ((ZoneList) this.this$1.activity.zoneLists.get(this.val$position)).getZoneId();
        this.this$1.notifyDataSetChanged();
        try {
            this.this$1.activity.createListKeyWord(this.this$1.activity.zoneLists);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
