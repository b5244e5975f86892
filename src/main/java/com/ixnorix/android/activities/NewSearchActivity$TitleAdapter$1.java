/*
 * Click handler for the zone tab at val$position. It records the previous zone once, selects the
 * clicked zone from zoneLists, redraws the tabs, and rebuilds the keyword list through
 * createListKeyWord. Any exception from that rebuild is printed and ignored.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.ProductListEntity.FilterNode;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$TitleAdapter$1 implements View.OnClickListener {
    final /* synthetic */ NewSearchActivity.TitleAdapter this$1;
    final /* synthetic */ int val$position;

    NewSearchActivity$TitleAdapter$1(NewSearchActivity.TitleAdapter this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // closeTitle works as a one-shot latch: the first click after it is set saves the current
        // zone into the "before" fields and clears the latch, so later clicks keep that saved zone
        // instead of overwriting it with each new choice.
        if (this.this$1.this$0.closeTitle) {
            this.this$1.this$0.selectBeforPosion = this.this$1.this$0.selectZonePosion;
            this.this$1.this$0.beforZoneID = "" + this.this$1.this$0.zoneId;
            this.this$1.this$0.closeTitle = false;
        }
        this.this$1.this$0.selectZonePosion = this.val$position;
        // A node id of 0 maps to an empty zoneId, and any other id to its decimal text; for
        // example, id 57 gives "57".
        this.this$1.this$0.zoneId = ((FilterNode) this.this$1.this$0.zoneLists.get(this.val$position)).getNodeId() == 0 ? "" : "" + ((FilterNode) this.this$1.this$0.zoneLists.get(this.val$position)).getNodeId();
        this.this$1.notifyDataSetChanged();
        try {
            this.this$1.this$0.createListKeyWord(this.this$1.this$0.zoneLists);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
